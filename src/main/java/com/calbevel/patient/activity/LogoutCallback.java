/*
 * Confirm callback for the logout dialog: local account state is cleared first, then the chat
 * service logout runs with an EMLogoutCallback that keeps a reference to this object for the later
 * redirect.
 */
package com.calbevel.patient.activity;

import com.easemob.chat.EMChatManager;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.widget.dialog.ChatOptionCallback;

class LogoutCallback implements ChatOptionCallback {
    final SettingActivity activity;
    
    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        
    }

    @Override
    public void onConfirm() {
        AccountManager.getInstance().logoutLocally();

        EMChatManager.getInstance().logout(new EMLogoutCallback(this));
    }
}
