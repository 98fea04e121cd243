package com.calbevel.patient.chat;

/**
 * Notified when a voice recording starts and when it stops.
 */
public interface RecordStateListener {

    void onStopped();

    void onStarted();
}
