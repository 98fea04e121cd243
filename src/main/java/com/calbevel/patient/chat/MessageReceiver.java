/*
 * Receives new-message broadcasts. While the app is in the foreground, it consumes each one and
 * passes the message on for in-app handling.
 */
package com.calbevel.patient.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.calbevel.patient.util.MsgUtil;

class MessageReceiver extends BroadcastReceiver {
    final UnreadMessageManager manager;

    MessageReceiver(UnreadMessageManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(EasyUtils.isAppRunningForeground(context)) {
            // abortBroadcast stops this ordered broadcast from reaching lower-priority receivers;
            // in the background the broadcast passes through untouched.
            this.abortBroadcast();
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if(message != null) {
                if(message.getChatType() == EMMessage.ChatType.GroupChat) {
                    // For group messages, from is replaced by the message's to field, so the group
                    // is handled instead of the sender.
                    from = message.getTo();
                }

                int contentType = 0;

                try {
                    // If the attribute is missing, the exception is printed and contentType stays
                    // 0.
                    contentType = message.getIntAttribute("msg.content.type");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }

                // A false result from MsgUtil triggers manager.refreshAndNotify.
                if(!MsgUtil.handleMessageReceive(message, contentType, from)) {
                    this.manager.refreshAndNotify();
                }
            }

        }
    }
}
