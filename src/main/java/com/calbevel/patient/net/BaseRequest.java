/*
 * Wraps one API call. The constructor stores the method, URL and payload and creates the success
 * and error listeners. sendRequest turns the payload into either a query string or a JSON body and
 * queues a BaseJsonRequest on one shared queue. Each listener later sets mFinished and reports to
 * the BaseResponseListener. The uid recorded at send time lets the success path drop replies meant
 * for an account that has since changed.
 */
package com.calbevel.patient.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.Logger;
import com.calbevel.patient.chat.AccountManager;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.ExecutorDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class BaseRequest
{
  /**
   * Shared by every BaseRequest. It is created and started on the first sendRequest.
   */
  private static RequestQueue queue = null;
  private JsonObjectRequest mRequest;
  /**
   * The account uid when the request was last sent. BaseRequestJsonListener compares it with the
   * current uid before delivering a reply.
   */
  long mRequestUid;
  private String url = null;
  BaseRequestData data = null;
  BaseRequest.BaseResponseListener baseListener;
  private int method;
  private Response.Listener listener;
  private Response.ErrorListener errorListener;
  /**
   * Starts false and is cleared again on each send. Either listener sets it true when the reply or
   * error arrives.
   */
  boolean mFinished = false; 

  public BaseRequest(int method, String url, BaseRequestData data, BaseRequest.BaseResponseListener baseListener)
  {
    this.method = method;
    this.url = url;
    this.data = data;
    this.baseListener = baseListener;
    this.listener = new BaseRequestJsonListener(this, url, data);
    this.errorListener = new BaseRequestErrorListener(this);
  }

  // Appends every non-null public field as name=value&
  private static void appendParameter(StringBuilder sb, Object st) {
    try { if (st != null) {
        Field[] fs = st.getClass().getFields();
        for (Field f : fs) {
          Object v = f.get(st);
          if (v != null)
            sb.append(f.getName()).append('=').append(v.toString()).append('&');
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Cancels only while the request is still in flight. Calling it before the first sendRequest
   * reaches mRequest before it has been assigned.
   */
  public void cancelRequest() {
    if (!this.mFinished) {
      this.mRequest.cancel();
      Logger.warn("BaseRequest", "cancelRequest url = " + this.url);
    }
  }

  /**
   * Replaces the payload and sends again straight away, whether or not the previous send has
   * finished. A null payload is ignored.
   */
  public void doGetMore(BaseRequestData data) {
    if (data != null) {
      this.data = data;
      sendRequest();
    }
  }

  /**
   * Resends only after the previous attempt has ended, so a request that is still in flight is
   * never queued twice.
   */
  public void retry() {
    if (this.mFinished)
      sendRequest();
  }

  public void sendRequest()
  {
    if (queue == null) {
      queue = new BaseRequest.NoCacheNoUICallbackRequestQueue();
      queue.start();
    }
    this.mRequestUid = AccountManager.getInstance().getUid();

    String url = this.url;
    JSONObject jr = null;
    // GET sends the fields as query parameters, other methods as a JSON body
    if (this.method == 0) {
      StringBuilder sb = new StringBuilder(url);
      sb.append('?');
      appendParameter(sb, this.data);
      // Drops the trailing separator. For example, net="wifi" and client=1 give
      // url?net=wifi&client=1. Primitive fields box to non-null values, so they are always sent.
      // If no field is non-null, the URL ends in a bare '?'.
      if (sb.charAt(sb.length() - 1) == '&') {
        sb.deleteCharAt(sb.length() - 1);
      }
      url = sb.toString();
    }
    else if (this.data != null) {
      try {
        // If the serialized payload fails to parse, the body stays null and the request is still
        // sent.
        JSONObject jo = new JSONObject(JsonUtil.toJson(this.data));
        jr = jo;
      } catch (JSONException e) {
        e.printStackTrace();
      } 
    }
    this.mRequest = new BaseJsonRequest(this.method, url, jr, this.listener, this.errorListener);
    this.mRequest.setShouldCache(false);
    // Timeout of 8000 ms with one retry. The multiplier of 1 keeps the retry at 8000 ms as well.
    this.mRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1F));
    Logger.debug("BaseRequest", "sendRequest url = " + this.url);
    // Cleared before queueing, and set again by a listener when this request ends.
    if (this.mFinished)
      this.mFinished = false;
    queue.add(this.mRequest);
  }

    public abstract static interface BaseResponseListener
    {
      public abstract void onResponse(BaseRequestData data, int errcode, String msg, BaseResponse response);
    }

    static class NoCacheNoUICallbackRequestQueue extends RequestQueue
    {
      NoCacheNoUICallbackRequestQueue()
      {
        // No cache, four network threads, and delivery through MainThreadOffloadExecutor, so
        // listener callbacks never run on the main thread.
        super(new NoCache(), new BasicNetwork(new HurlStack()), 4, new ExecutorDelivery(new MainThreadOffloadExecutor()));
      }
    }
}
