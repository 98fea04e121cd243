/*
 * Startup loader for the splash screen: it loads chat groups and conversations, optionally
 * refreshes account info, and loads group info. It then reports to the splash handler with message
 * 1 on success or 2 on any exception.
 */
package com.calbevel.patient.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.GroupInfoManager;

class LoadDataRunnable implements Runnable {
    final SplashActivity activity;
    final boolean syncData;

    LoadDataRunnable(SplashActivity activity, boolean syncData) {
        this.activity = activity;
        this.syncData = syncData;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
            // Account data is reloaded and modules are cleared only when syncData was requested.
            if (syncData) {
                AccountManager.getInstance().loadAccountInfo();
                AccountManager.getInstance().clearModules();
            }
            GroupInfoManager.getInstance().loadHXGroups();
            // The result is posted through the handler rather than touching the activity directly.
            activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
