package com.calbevel.patient.chat;

/**
 * Receives the elapsed recording time each time it changes.
 */
public interface TimeListener {

    void onTimeChanged(int recordTime);

}
