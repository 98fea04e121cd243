package com.calbevel.net;

import com.b.a.y;

/**
 * Forwards a successful response. With a null callback the result is dropped.
 */
class SuccessListenerAdapter implements y {
    final ResultCallback callback;
    SuccessListenerAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
