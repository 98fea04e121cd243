/*
 * Handles a successful reply. It marks the request finished and parses the envelope into
 * BaseResponse. It logs out on code 103, parses the data object, and delivers the result only if
 * the account is unchanged.
 */
package com.calbevel.patient.net;

import com.android.volley.Response;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.Logger;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class BaseRequestJsonListener implements Response.Listener<JSONObject> {
  BaseRequestJsonListener(BaseRequest request, String url, BaseRequestData data) {
    this.request = request; this.url = url; this.data = data;
  }

  final BaseRequest request;
  final String url;
  final BaseRequestData data;

  /**
   * An unparsable envelope is reported as -1 with no response object. Errcode 103 logs out and
   * returns without any callback.
   */
  public void onResponse(JSONObject response) { this.request.mFinished = true;
    Class clz = BaseResponse.class;
    BaseResponse res = new BaseResponse();
    res = (BaseResponse)JsonUtil.fromJson(response, clz);
    if (res == null) {
      this.request.baseListener.onResponse(this.request.data, -1, null, null);
      return;
    }
    else if (res.errcode == 103) {
      // session no longer valid
      ApiClient.getInstance().logout();
      Logger.debug("BaseRequest", "onResponse url = " + this.url + ", 103 logout");
      return;
    }
    try {
      // Keeps the raw data JSON in jsonStr and parses it into the class given by the payload
      // passed to the constructor. This is not request.data, which doGetMore can replace. On
      // JSONException, res.data stays null and delivery continues.
      if (response.has("data")) {
        JSONObject jo = response.getJSONObject("data");
        res.jsonStr = jo.toString();
        Class c = this.data.getResponseDataClass();
        Object obj = null;
        obj = JsonUtil.fromJson(jo, c);
        res.data = ((BaseResponseData) obj);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    // A reply that arrives after the uid has changed since sending is logged and dropped without a
    // callback.
    if (this.request.mRequestUid != AccountManager.getInstance().getUid()) {
      Logger.debug("BaseRequest", "account changed, drop response");
    } else {
      if (this.request.baseListener != null) {
        this.request.baseListener.onResponse(this.request.data, res.errcode, res.msg, res);
      }

      Logger.debug("BaseRequest", "onResponse url = " + this.url);
    }
  }
}
