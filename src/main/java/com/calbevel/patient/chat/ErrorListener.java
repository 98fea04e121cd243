package com.calbevel.patient.chat;

/**
 * Receives the reason code of a recording error.
 */
public interface ErrorListener {
    void onError(int reason);
}
