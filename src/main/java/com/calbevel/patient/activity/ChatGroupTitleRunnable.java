/*
 * Once a conversation exists, enables chat. For any session type other than 0, it also sets the
 * title to the group name looked up by the conversation's user name; without a conversation
 * nothing changes.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.GroupInfoManager;

class ChatGroupTitleRunnable implements Runnable {

    final ChatActivity activity;

    ChatGroupTitleRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.conversation != null) {
            activity.chatEnabled = true;
            // 更新聊天title
            if (activity.titleBar != null && activity.sessionType != 0) {
                activity.titleBar.setCenterText(GroupInfoManager.getInstance().getGroupName(activity.conversation.getUserName()));
            }
        }
    }

}
