/*
 * Turns a Volley error into a BaseResponseListener callback with no response object, after marking
 * the request finished.
 */
package com.calbevel.patient.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbevel.common.Logger;

class BaseRequestErrorListener implements Response.ErrorListener {
  BaseRequestErrorListener(BaseRequest request) {
    this.request = request;
  }

  final BaseRequest request;

  /**
   * Uses code -1 with no message when error is null. Uses the HTTP status code and error message
   * when a server response exists. Otherwise uses -1 with a fixed timeout message.
   */
  public void onErrorResponse(VolleyError error) {
    this.request.mFinished = true;
    if (this.request.baseListener != null) {
      if (error == null) {
        this.request.baseListener.onResponse(this.request.data, -1, null, null);
      }
      else if (error.networkResponse != null)
        this.request.baseListener.onResponse(this.request.data, error.networkResponse.statusCode, error.getMessage(), null);
      else {
        this.request.baseListener.onResponse(this.request.data, -1, "网络访问超时", null);
      }
    }

    Logger.warn("BaseRequest", "onErrorResponse error = " + error.getMessage());
  }
}
