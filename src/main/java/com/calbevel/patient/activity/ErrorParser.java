package com.calbevel.patient.activity;

import android.os.Message;

/**
 * Reads the error text that WeakHandler.showMessage stored under "msg" in the message data, the
 * same way WeakHandler.getMessageText does.
 */
class ErrorParser {

    /**
     * Returns null when the message has no "msg" text or reading it fails.
     */
    static String getErrorMessage(Message msg) {
        if (msg != null) {
            try {
                return (String) msg.getData().get("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static String parse(Message msg) {
        return getErrorMessage(msg);
    }
}
