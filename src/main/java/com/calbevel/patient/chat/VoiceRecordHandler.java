/*
 * Turns the recorder's volume messages into a level for the current VoiceProgressListener, if one
 * is set.
 */
package com.calbevel.patient.chat;

import android.os.Handler;
import android.os.Message;

class VoiceRecordHandler extends Handler {

    final VoiceRecordManager manager;

    VoiceRecordHandler(VoiceRecordManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (manager.listener != null) {
            // The arithmetic is integer and truncates before the float conversion: what 5 gives 35
            // / 20 = 1, then 1.0f.
            float value = msg.what * 7 / 20;
            manager.listener.onVolume(value);
        }
    }

}
