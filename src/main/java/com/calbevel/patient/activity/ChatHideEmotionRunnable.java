/*
 * Posted by ChatLayoutListener 200 ms after a layout outside mode 2 while the panel is visible. It
 * hides the panel, unlocks the list and scrolls to the newest message.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.common.Logger;

class ChatHideEmotionRunnable implements Runnable {
    final ChatLayoutListener parent;

    ChatHideEmotionRunnable(ChatLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.emotionLayout.setVisibility(View.GONE);
        parent.activity.unlockListView();
        int count = parent.activity.chatList.getCount();
        // With 15 items the list selects position 14, which is the last row.
        parent.activity.chatList.setSelection(count - 1);
        Logger.debug(parent.activity.tag, "should hide mEmotion " + parent.activity.listLockHeight);
    }
}
