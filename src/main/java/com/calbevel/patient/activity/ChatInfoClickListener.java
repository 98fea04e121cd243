/*
 * Opens an info screen for the chat, chosen by session type: the account screen for 0, the group
 * info screen for 1 and the visit info screen for 2.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.util.Util;

class ChatInfoClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatInfoClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sessionType == 0) {
            //一对一聊天
            Intent intent = new Intent(activity, AccountInfoActivity.class);
            try {
                // The conversation user name is parsed as the account uid. A non-numeric name
                // prints the stack trace and opens no screen.
                intent.putExtra("intent.account.uid", Long.parseLong(activity.conversation.getUserName()));
                activity.startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (activity.sessionType == 1) {
            //圈子群聊
            Intent intent = new Intent(activity, GroupInfoActivity.class);

            // The group id mapped from the session id is preferred. Only when it is empty is the
            // raw session id passed under the easemob key; if both are empty, the screen opens
            // with neither extra.
            String gid = GroupInfoManager.getInstance().getGroupId(activity.sessionId);

            if(!Util.isEmpty(gid)) {
                intent.putExtra("intent.group.id",gid);
            } else if(!Util.isEmpty(activity.sessionId)) {
                intent.putExtra("intent.easemob.group.id",activity.sessionId);
            }

            activity.startActivity(intent);

        } else if (activity.sessionType == 2) {
            //会诊
            Intent intent = new Intent(activity, VisitInfoActivity.class);
            // Session type 2 opens the visit info screen, keyed by the group id it loads.
            intent.putExtra("intent.session.id", activity.conversation.getUserName());
            activity.startActivity(intent);
        }
    }
}
