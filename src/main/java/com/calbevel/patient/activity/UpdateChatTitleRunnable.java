/*
 * Sets the chat title to the group name of the conversation when the title bar exists, and then
 * reloads the consult info in every case.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.GroupInfoManager;

class UpdateChatTitleRunnable implements Runnable {
    final VisitHistoryChatActivity activity;

    UpdateChatTitleRunnable(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.titleBar != null) {
            activity.titleBar.setCenterText(GroupInfoManager.getInstance().getGroupName(activity.conversation.getUserName()));
        }
        activity.initConsultInfo();
    }
}
