/*
 * Turns an ApiRequest into a Volley JSON request, taking the method, URL and body from the
 * ApiRequest. Outcomes reach a ResultCallback through the success and error adapters, and an
 * optional ApiListener is told the same outcome during parsing. Parsing decodes the reply into a
 * BaseResponse envelope, then converts its "data" object into the request's result class. The
 * envelope then decides between success and error.
 */
package com.calbevel.net;

import android.content.Context;
import android.os.Build;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calbevel.common.util.DeviceUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyApiRequest extends com.android.volley.toolbox.JsonRequest {
    private Context context;
    private ApiRequest request;
    private ApiListener listener;

    public VolleyApiRequest(Context ctx, ApiRequest req, ResultCallback callback) {
        super(req.method(), req.getUrl(), req.getBody(), new SuccessListenerAdapter(callback),
                new ErrorListenerAdapter(callback));
        setShouldCache(false);
        // Each attempt times out after 5000 ms and one retry is allowed. Volley grows the timeout
        // by timeout times the multiplier, so the retry gets 10000 ms.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 1.0F));

        context = ctx;
        request = req;

        Logger.log("VolleyRequest", "request url: " + req.getUrl() + ", body: " + req.getBody()
                + ", method: " + req.method());
    }

    /**
     * Returns "" when the response or its data is missing. The charset comes from the Content-Type
     * header, and the platform default is used if that charset is unsupported.
     */
    private static String decodeBody(com.android.volley.NetworkResponse response) {
        String body = "";

        if (response != null
                && response.data != null) {
            try {
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                body = new String(response.data);
            }
        }

        return body;
    }

    /**
     * An unparseable body yields an empty JSONObject rather than null, so parseNetworkResponse
     * always has an object to read.
     */
    private static JSONObject parseJsonBody(com.android.volley.NetworkResponse response) {
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject(decodeBody(response));
        } catch (JSONException e) {
            jsonBody = new JSONObject();
        }

        return jsonBody;
    }

    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public Map getHeaders() {
        Map map = new HashMap();
        StringBuilder sb = new StringBuilder();
        sb.append("ZYTang/").append(DeviceUtil.getVersionName(context));
        sb.append("(").append(Build.MANUFACTURER).append(";");
        sb.append(Build.MODEL).append(";").append("Android;").append(Build.VERSION.RELEASE);
        sb.append(")");
        map.put("User-Agent", sb.toString());
        return map;
    }

    @Override
    protected Response parseNetworkResponse(com.android.volley.NetworkResponse networkResponse) {
        JSONObject jsonBody = parseJsonBody(networkResponse);
        Logger.log("VolleyRequest", "response: " + jsonBody);

        Response result = null;

        BaseResponse response = JsonUtil.fromJson(jsonBody, BaseResponse.class);
        Object object = null;
        if (response != null) {
            // optJSONObject gives null when "data" is absent or is not an object. The result class
            // comes from the wrapped request.
            object = JsonUtil.fromJson(jsonBody.optJSONObject("data"), request.getResultClass());
            response.data = object;
            Logger.log("VolleyRequest", "result: " + JsonUtil.toJson(object));
        }

        // There are three outcomes. No envelope gives a ParseError with code -2. A successful
        // envelope, or errcode 201 on a GET of api/v1/medical/doctorRecord, gives success with the
        // converted data; && binds before ||, so all three parts of that exception must hold.
        // Anything else gives an ApiError with the envelope's errcode and msg. The listener hears
        // each outcome before Volley delivers it to the callback.
        if (response == null) {
            if (listener != null) {
                listener.onFailure(-2, "数据解析失败");
            }
            result = Response.error(new ParseError(networkResponse));
        } else if (response.isSuccessful() ||
                "api/v1/medical/doctorRecord".equals(request.path())
                        // method 0 is GET
                        && request.method() == 0
                        && response.errcode == 201) {
            if (listener != null) {
                listener.onSuccess(object);
            }
            // The parsed cache entry is not reused, because caching is turned off for this request
            // in the constructor.
            result = Response.success(object, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } else {
            if (listener != null) {
                listener.onFailure(response.errcode, response.msg);
            }
            result = Response.error(new ApiError(networkResponse, response.errcode, response.msg));
        }

        return result;
    }
}
