/*
 * Passes a Volley success response to a ResultCallback's onSuccess. The response is dropped when
 * the callback is null.
 */
package com.calbevel.net;

import com.android.volley.Response;

class SuccessListenerAdapter implements Response.Listener {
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
