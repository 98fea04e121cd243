/*
 * Handles the chat SDK's new-message broadcast while the app is in the background and message
 * notifications are enabled. It consumes the ordered broadcast, looks the message up, and skips
 * blocked groups and messages that MsgUtil handles itself; otherwise it posts a notification. The
 * notification text counts pending messages through SMTApplication's counters. Tapping it goes
 * through SplashActivity to either a home tab or a chat session, chosen by account state, message
 * type and that count.
 */
package com.calbevel.patient;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.calbevel.patient.activity.SplashActivity;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.util.MsgUtil;

public class NewMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three conditions must hold. In the foreground, or with the preference off, nothing
        // is aborted and lower-priority receivers still get the broadcast.
        if (intent.getAction().equalsIgnoreCase(EMChatManager
                .getInstance().getNewMessageBroadcastAction())
                && !EasyUtils.isAppRunningForeground(context)
                && PreferencesManager.getInstance().isEnabled(
                "preferences_msg_notification_enable")) {
            // Aborting stops receivers with a lower priority than this one from getting the
            // ordered broadcast.
            abortBroadcast();
            String from = intent.getStringExtra("from");
            String msgid = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            // A message id that is not found in the chat store ends handling without a
            // notification.
            if (message == null) return;

            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                // For group chats the message's "to" value replaces the sender. Both the block
                // check and MsgUtil then key on the group.
                from = message.getTo();
                if (PreferencesManager.getInstance().isGroupBlocked(from)) {
                    return;
                }
            }
            int contentType = 0;
            // A missing or unreadable "msg.content.type" attribute leaves contentType at 0.
            try {
                contentType = message.getIntAttribute("msg.content.type");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }

            // MsgUtil returning true means it has dealt with the message itself, so no
            // notification is posted.
            if (!MsgUtil.handleMessageReceive(message, contentType, from)) {
                notifyNewMessage(context, message, contentType);
            }
        }
    }

    private void notifyNewMessage(Context context, EMMessage message, int contentType) {
        NotificationManager notificationManager = (NotificationManager) SMTApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        int messageType = MsgUtil.getMsgType(message);
        // message type 3 is a consultation
        Boolean bConsult = messageType == 3;
        // Consultations and other messages keep separate counters and notification ids (2001 and
        // 2000). Each kind therefore shows a single notification that is replaced as more arrive.
        // For example, a third chat message re-posts id 2000 with count 3.
        int count = 0;
        if (bConsult) {
            count = SMTApplication.incrementConsultNotifyCount();
        } else {
            count = SMTApplication.incrementChatNotifyCount();
        }

        int notifyId = bConsult ? 2001 : 2000;
        // The ticker is notify_prefix formatted with the count, plus one suffix. Content types 17
        // and 18 choose the two hongbao strings whatever the chat type. Otherwise, group chats
        // split on message type 3, 2 or other, and single chats use notify_chat_msg.
        String ticker = context.getString(R.string.notify_prefix, count);
        if (contentType == 17) {
            ticker += context.getString(R.string.notify_send_hongbao_msg);
        } else if (contentType == 18) {
            ticker += context.getString(R.string.notify_get_hongbao_msg);
        } else {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if (messageType == 3) {
                    ticker += context.getString(R.string.notify_consult_msg);
                } else if (messageType == 2) {
                    ticker += context.getString(R.string.notify_visit_msg);
                } else {
                    ticker += context.getString(R.string.notify_group_msg);
                }
            } else {
                ticker += context.getString(R.string.notify_chat_msg);
            }
        }

        builder.setTicker(ticker);
        builder.setContentText(ticker);
        builder.setContentTitle(context.getString(R.string.app_name));

        Intent targetIntent = new Intent(context, SplashActivity.class);


        // Account state 4 always sends the tap to home tab 0, whatever the message.
        if (AccountManager.getInstance().getAccountState() == 4) {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            targetIntent.putExtra("INTENT_TARGET", "com.calbevel.patient.activity.HomeActivity");
            targetIntent.putExtra("intent.home.tab", 0);
        } else {
            // notifyType is the same value as messageType, fetched again from MsgUtil.
            int notifyType = MsgUtil.getMsgType(message);
            if (notifyType == 0) {
                // More than one pending message opens home tab 4. A single message opens the chat
                // with its sender as session type 0.
                if (count > 1) {
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    targetIntent.putExtra("INTENT_TARGET", "com.calbevel.patient.activity.HomeActivity");
                    targetIntent.putExtra("intent.home.tab", 4);
                } else {
                    targetIntent.putExtra("intent.session.id", message.getFrom());
                    targetIntent.putExtra("INTENT_TARGET", "com.calbevel.patient.activity.ChatActivity");
                    targetIntent.putExtra("intent.session.type", 0);
                }
            } else {
                // Types 2 and 3 keep their number as the session type, and any other nonzero type
                // becomes 1. Only type 2 sets home tab 4; the others fall back to tab 0.
                int sessionType;
                int homeTab = 0;
                if (notifyType == 2) {
                    sessionType = 2;
                    homeTab = 4;
                } else if (notifyType == 3) {
                    sessionType = 3;
                } else {
                    sessionType = 1;
                }

                // Home opens when the count exceeds 1, or for type 2 with an incomplete profile.
                // For example, a first type-3 message (count 1) opens session type 3 at
                // message.getTo().
                if (sessionType == 2
                        && !AccountManager.getInstance().isProfileComplete()
                        || count > 1) {
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    targetIntent.putExtra("INTENT_TARGET", "com.calbevel.patient.activity.HomeActivity");
                    targetIntent.putExtra("intent.home.tab", homeTab);
                } else {
                    targetIntent.putExtra("intent.session.id", message.getTo());
                    targetIntent.putExtra("INTENT_TARGET", "com.calbevel.patient.activity.ChatActivity");
                    targetIntent.putExtra("intent.session.type", sessionType);
                }
            }
        }


        // Using notifyId as the request code together with FLAG_UPDATE_CURRENT keeps one pending
        // intent per kind. Its extras are replaced by those of the latest message.
        builder.setContentIntent(PendingIntent.getActivity(context, notifyId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationManager.notify(notifyId, builder.build());
    }
}
