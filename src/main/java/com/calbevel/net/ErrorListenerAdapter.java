package com.calbevel.net;

import com.b.a.ab;
import com.b.a.ad;
import com.b.a.x;

/**
 * Maps an error to codes: the carried errcode for ApiError, -2 for ab, and -1 for anything else.
 * With a null callback the error is dropped.
 */
class ErrorListenerAdapter implements x {
    final ResultCallback callback;
    ErrorListenerAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(ad error) {
        if (callback != null) {
            if (error instanceof ApiError) {
                ApiError apiError = (ApiError) error;
                callback.onFailure(apiError.errcode, apiError.msg);
            } else if (error instanceof ab) {
                callback.onFailure(-2, "数据解析失败");
            } else {
                callback.onFailure(-1, "网络访问超时");
            }
        }
    }
}
