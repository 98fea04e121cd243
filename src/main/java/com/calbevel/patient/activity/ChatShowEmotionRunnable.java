/*
 * Posted by ChatLayoutListener 200 ms after a layout in mode 2 with the panel gone. It shows the
 * emotion panel and unlocks the chat list.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.common.Logger;

class ChatShowEmotionRunnable implements Runnable {
    final ChatLayoutListener parent;

    ChatShowEmotionRunnable(ChatLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.emotionLayout.setVisibility(View.VISIBLE);
        parent.activity.unlockListView();
        Logger.debug(parent.activity.tag, "show mEmotion " + parent.activity.listLockHeight);
    }
}
