/*
 * Loads up to 20 messages from the database that are older than the adapter's first message, using
 * the single or group query depending on whether session type is 0. Any exception posts
 * ChatLoadFailRunnable. Otherwise it waits 300 ms and posts ChatLoadDoneRunnable, so both outcomes
 * reach the list only through runOnUiThread.
 */
package com.calbevel.patient.activity;

import com.easemob.chat.EMMessage;

import java.util.List;

class ChatLoadMoreRunnable implements Runnable {

    final ChatActivity activity;

    ChatLoadMoreRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<EMMessage> messages = null;
        try {
            // Load older messages before the first one shown
            if (activity.sessionType == 0) {
                messages = activity.conversation.loadMoreMsgFromDB(activity.messageAdapter.getMessage(0).getMsgId(),
                        20);
            } else {
                messages = activity.conversation.loadMoreGroupMsgFromDB(activity.messageAdapter.getMessage(0).getMsgId(),
                        20);
            }
        } catch (Exception e1) {
            activity.runOnUiThread(new ChatLoadFailRunnable(this));
            return;
        }
        try {
            // An interruption during the pause is ignored, and the done runnable still runs.
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }

        activity.runOnUiThread(new ChatLoadDoneRunnable(this, messages));
    }
}
