package com.calbevel.patient.chat;

/**
 * Receives the recording volume level each time it changes.
 */
public interface VolumeListener {

    void onVolumeChanged(int volume);
}
