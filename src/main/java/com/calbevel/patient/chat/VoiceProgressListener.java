/*
 * Receives the voice recording volume level computed by VoiceRecordHandler.
 */
package com.calbevel.patient.chat;

public interface VoiceProgressListener {
    void onVolume(float value);
}
