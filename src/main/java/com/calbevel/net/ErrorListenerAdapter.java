package com.calbevel.net;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Maps an error to codes: the carried errcode for ApiError, -2 for ParseError, and -1 for anything else.
 * With a null callback the error is dropped.
 */
class ErrorListenerAdapter implements Response.ErrorListener {
    final ResultCallback callback;
    ErrorListenerAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            if (error instanceof ApiError) {
                ApiError apiError = (ApiError) error;
                callback.onFailure(apiError.errcode, apiError.msg);
            } else if (error instanceof ParseError) {
                callback.onFailure(-2, "数据解析失败");
            } else {
                callback.onFailure(-1, "网络访问超时");
            }
        }
    }
}
