package com.calbevel.patient.chat;

/**
 * Notified when a recording is cancelled.
 */
public interface CancelListener {
    void onCancel();
}
