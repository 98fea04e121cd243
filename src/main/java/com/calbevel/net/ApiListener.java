package com.calbevel.net;

/**
 * Told of a request's outcome while the reply is parsed, on the network thread, before the
 * request's ResultCallback.
 */
public interface ApiListener {
    void onSuccess(Object data);

    void onFailure(int errno, String message);
}
