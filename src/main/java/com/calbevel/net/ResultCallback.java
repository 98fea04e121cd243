package com.calbevel.net;

/**
 * Receives a request's parsed result, or an error code with its message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errcode, String msg);
}
