/*
 * Message callback that turns a click on a message into sendStarCommentMessage for that message.
 */
package com.calbevel.patient.activity;

import com.easemob.chat.EMMessage;
import com.calbevel.patient.adapter.MessageCallback;

class ChatMessageListener implements MessageCallback {
    final ChatActivity activity;

    ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageClick(EMMessage message) {
        activity.sendStarCommentMessage(message);
    }
}
