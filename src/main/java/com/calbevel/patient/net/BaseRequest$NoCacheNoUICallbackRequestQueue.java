package com.calbevel.patient.net;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

class BaseRequest$NoCacheNoUICallbackRequestQueue extends RequestQueue
{
  BaseRequest$NoCacheNoUICallbackRequestQueue()
  {
    // No cache and four network threads. Delivery goes through the executor that keeps callbacks
    // off the main thread.
    super(new NoCache(), new BasicNetwork(new HurlStack()), 4, new ExecutorDelivery(new BaseRequest$NoCacheNoUICallbackRequestQueue$1()));
  }
}
