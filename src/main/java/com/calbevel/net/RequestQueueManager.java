package com.calbevel.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * Holds the one started request queue of com.calbevel.net. Results are delivered on the main
 * thread, so callbacks may touch views.
 */
public class RequestQueueManager {
    private static RequestQueueManager instance;
    private RequestQueue queue;

    private RequestQueueManager() {
        // No cache and Volley's default of four network threads; the two-argument constructor
        // delivers through a handler on the main looper.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager();
        }
        return instance;
    }

    public void add(NetworkRequest request) {
        queue.add(request);
    }
}
