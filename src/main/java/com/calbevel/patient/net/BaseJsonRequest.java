/*
 * Volley JSON request whose only change is its headers: each request carries a User-Agent built
 * from the app version and device details.
 */
package com.calbevel.patient.net;

import android.os.Build;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbevel.patient.helper.UpgradeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseJsonRequest extends JsonObjectRequest
{
  public BaseJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener)
  {
    super(method, url, jsonRequest, listener, errorListener);
  }

  /**
   * Builds a new map on every call with only the User-Agent entry, shaped as
   * ZYTang/<versionName>(<manufacturer>;<model>;Android;<release>). No other headers are added
   * here.
   */
  public Map getHeaders() {
    HashMap headers = new HashMap();
    StringBuilder sb = new StringBuilder();
    sb.append("ZYTang/").append(UpgradeHelper.getInstance().getVersionName());
    sb.append("(").append(Build.MANUFACTURER).append(";").append(Build.MODEL).append(";").append("Android;").append(Build.VERSION.RELEASE).append(")");
    headers.put("User-Agent", sb.toString());
    return headers;
  }
}
