/*
 * Runs on every global layout and infers keyboard visibility from height changes of the chat
 * container. In response it sets softInputShown, scrolls to the newest message, resets the input
 * mode, or posts the emotion panel show and hide runnables with a 200 ms delay.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calbevel.common.Logger;

class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatActivity activity;

    ChatLayoutListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Stored on every layout; the show and hide runnables only log it.
        activity.listLockHeight = activity.listContainer.getHeight();

        // In mode 2 the keyboard is treated as hidden, and the panel is scheduled to appear if it
        // is gone.
        if (activity.inputMode == 2) {
            // 将聊天滚到最下方
            if (activity.emotionLayout.getVisibility() == View.VISIBLE) {
                activity.chatList.setSelection(activity.chatList.getCount() - 1);
            }
            activity.softInputShown = false;
            if (activity.emotionLayout.getVisibility() == View.GONE) {
                Logger.debug(activity.tag, "show mEmotion");
                activity.chatContainer.postDelayed(new ChatShowEmotionRunnable(this), 200);
            }
        } else {
            if (activity.emotionLayout.getVisibility() == View.VISIBLE) {
                activity.chatContainer.postDelayed(new ChatHideEmotionRunnable(this), 200);
            }

            // A lastPosition of 0 means no baseline yet, so the first height seen outside mode 2
            // becomes the baseline. With a baseline of 1800 and a new height of 1100, the keyboard
            // is marked shown.
            if (activity.lastPosition == 0) {
                activity.lastPosition = activity.chatContainer.getHeight();
            } else if (activity.chatContainer.getHeight() < activity.lastPosition) {
                if (!activity.softInputShown) {
                    activity.softInputShown = true;
                    Logger.debug(activity.tag, "show keyboard " + activity.listLockHeight);
                }
                activity.chatList.setSelection(activity.chatList.getCount() - 1);
            } else if (activity.chatContainer.getHeight() == activity.lastPosition && activity.softInputShown) {
                if (activity.inputMode != 1) {
                    activity.setInputMode(0);
                }

                activity.softInputShown = false;
                Logger.debug(activity.tag, "hide keyboard");
            }
        }
    }
}
