/*
 * Sends a successful recording as a voice message, with its duration cut to whole seconds (4700 ms
 * becomes 4). Failed recordings are dropped.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.dialog.RecordFinishListener;

class ChatVoiceListener implements RecordFinishListener {
    final ChatActivity activity;

    ChatVoiceListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(boolean success, String fileName, long duration) {
        if (success) {
            activity.sendVoiceMessage(fileName, (int) (duration / 1000), false);
        }
    }
}
