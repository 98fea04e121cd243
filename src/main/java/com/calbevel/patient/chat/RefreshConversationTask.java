/*
 * Runnable that asks UnreadMessageManager to refresh its conversations and notify, so the call can
 * be queued like the other group tasks.
 */
package com.calbevel.patient.chat;

class RefreshConversationTask implements Runnable {
    final GroupInfoManager manager;

    RefreshConversationTask(GroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UnreadMessageManager.getInstance().refreshAndNotify();
    }
}
