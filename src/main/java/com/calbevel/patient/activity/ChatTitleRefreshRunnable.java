/*
 * Runs only when a conversation exists. For session type 0 it sets the title, and for any type it
 * refreshes the message adapter.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.UserInfoCache;

class ChatTitleRefreshRunnable implements Runnable {
    final ChatActivity activity;

    ChatTitleRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.conversation != null) {
            String sessionId = activity.conversation.getUserName();
            // 更新聊天title
            if (activity.titleBar != null && activity.sessionType == 0) {
                String payload = UserInfoCache.getInstance().getDisplayName(sessionId);
                // The cached display name is used when present; otherwise the raw conversation
                // user name becomes the title.
                String title = payload == null ? sessionId : payload;
                activity.titleBar.setCenterText(title);
            }
            if (activity.messageAdapter != null) {
                activity.messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
