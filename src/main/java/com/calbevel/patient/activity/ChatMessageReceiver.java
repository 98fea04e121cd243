/*
 * Receives new-message broadcasts while the chat is open. It dismisses the popup, stops the
 * broadcast, loads the message by id and hands it to MsgUtil. The open chat is refreshed only for
 * its own messages.
 */
package com.calbevel.patient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.calbevel.patient.util.MsgUtil;

class ChatMessageReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    ChatMessageReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissPopup();
        // 记得把广播给终结掉
        abortBroadcast();

        String from = intent.getStringExtra("from");
        String msgId = intent.getStringExtra("msgid");
        // 消息id
        // sdk会收到朋友或者群组发过来的消息（包括文本，语音，图片等），EMMessage是消息的载体
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        if (message != null) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                // For group messages the recipient group replaces the sender, so the comparison
                // with sessionId below matches group sessions.
                from = message.getTo();
            }
            // The content type stays 0 when the attribute is missing or unreadable.
            int contentType = 0;
            try {
                contentType = message.getIntAttribute("msg.content.type");
            } catch (EaseMobException e1) {
                e1.printStackTrace();
            }
            boolean attention = MsgUtil.handleMessageReceive(message, contentType, from);
            // A refresh happens only when handleMessageReceive returns false and the message
            // belongs to the open session.
            if (!attention && activity.sessionId != null && from.equals(activity.sessionId)) {
                if (activity.messageAdapter != null) {
                    activity.messageAdapter.notifyDataSetChanged();
                }
                activity.scrollToBottomIfNeeded();
            }
        }
    }
}
