// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). A checked failure: a missing message attribute, or a chat server call that failed
// (the code is the server's errcode, or -1 when the server could not be reached).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private int errorCode = -1;

    public EaseMobException(String message) {
        super(message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
