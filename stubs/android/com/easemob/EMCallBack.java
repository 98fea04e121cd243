// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). The callback of an operation that finishes later: log-in, log-out, sending a message.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
