package com.calbevel.net;

import android.content.Context;
import android.os.Build;

import com.b.a.a.d_2;
import com.b.a.ab;
import com.b.a.w;
import com.calbevel.common.util.DeviceUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an ApiRequest's method, URL and body, and turns the JSON reply envelope into either a
 * result or an error code.
 */
public class VolleyApiRequest extends com.b.a.a.i {
    private Context context;
    private ApiRequest request;
    private ApiListener listener;

    public VolleyApiRequest(Context ctx, ApiRequest req, ResultCallback callback) {
        super(req.method(), req.getUrl(), req.getBody(), new SuccessListenerAdapter(callback),
                new ErrorListenerAdapter(callback));
        setShouldCache(false);
        setRetryPolicy(new com.b.a.f(5000, 1, 1.0F));

        context = ctx;
        request = req;

        LogUtil.log("VolleyRequest", "request url: " + req.getUrl() + ", body: " + req.getBody()
                + ", method: " + req.method());
    }

    /**
     * Returns "" when there is no response or no body bytes. If the encoding name is unsupported,
     * the bytes are decoded with the platform default charset.
     */
    private static String decodeBody(com.b.a.m response) {
        String body = "";

        if (response != null
                && response.b != null) {
            try {
                body = new String(response.b, d_2.a(response.c));
            } catch (UnsupportedEncodingException e) {
                body = new String(response.b);
            }
        }

        return body;
    }

    /**
     * Never returns null. A body that isn't a JSON object, including an empty one, becomes an
     * empty JSONObject.
     */
    private static JSONObject parseJsonBody(com.b.a.m response) {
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
    protected w parseNetworkResponse(com.b.a.m networkResponse) {
        JSONObject jsonBody = parseJsonBody(networkResponse);
        LogUtil.log("VolleyRequest", "response: " + jsonBody);

        w result = null;

        // A null envelope means the body could not be mapped. Data is parsed only when the
        // envelope exists, so object stays null otherwise.
        BaseResponse response = (BaseResponse) JsonUtil.fromJson(jsonBody, BaseResponse.class);
        Object object = null;
        if (response != null) {
            object = JsonUtil.fromJson(jsonBody.optJSONObject("data"), request.getResultClass());
            response.data = object;
            LogUtil.log("VolleyRequest", "result: " + JsonUtil.toJson(object));
        }

        if (response == null) {
            if (listener != null) {
                // -2 matches the code ErrorListenerAdapter gives for the error produced below.
                listener.onFailure(-2, "数据解析失败");
            }
            result = w.a(new ab(networkResponse));
        } else if (response.isSuccessful() ||
                "api/v1/medical/doctorRecord".equals(request.path())
                        // method 0 is GET
                        && request.method() == 0
                        && response.errcode == 201) {
            // Reached on envelope success, or for a GET of the doctor record path answered with
            // errcode 201. Since && binds tighter than ||, all three of those tests must hold
            // together.
            if (listener != null) {
                listener.onSuccess(object);
            }
            result = w.a(object, d_2.a(networkResponse));
        } else {
            if (listener != null) {
                listener.onFailure(response.errcode, response.msg);
            }
            // errcode and msg travel inside ApiError so that ErrorListenerAdapter can pass them on
            // to the callback.
            result = w.a(new ApiError(networkResponse, response.errcode, response.msg));
        }

        return result;
    }
}
