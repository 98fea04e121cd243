/*
 * When the popup is dismissed, acts on the activity's mode. Mode 2 logs out of the account manager
 * and the chat SDK, mode 1 finishes the activity, and any other mode does nothing.
 */
package com.calbevel.patient.activity;

import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.calbevel.patient.chat.AccountManager;

class ChangePwdDismissListener implements PopupWindow.OnDismissListener {
    final ChangePwdActivity activity;

    ChangePwdDismissListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.mode == 2) {
            AccountManager.getInstance().logout();
            // The local logout runs first, and then the chat SDK logout is given a
            // StatisticsModule callback built from this listener.
            EMChatManager.getInstance().logout(new StatisticsModule(this));
        } else if (activity.mode == 1) {
            activity.finish();
        }
    }
}
