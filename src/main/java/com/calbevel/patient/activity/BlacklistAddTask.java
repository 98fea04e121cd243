/*
 * Adds the account shown in AccountInfoActivity to the chat SDK's blacklist. It reports to that
 * activity's handler with empty message 3 on success or 5 on failure.
 */
package com.calbevel.patient.activity;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistAddTask implements Runnable {

    final AccountInfoBlacklistAction parent;

    BlacklistAddTask(AccountInfoBlacklistAction parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            // The numeric uid is passed as its decimal string, e.g. 10086 becomes "10086".
            EMContactManager.getInstance().addUserToBlackList(String.valueOf(parent.activity.accountInfo.uid), true);
            parent.activity.handler.sendEmptyMessage(3);
        } catch (EaseMobException e) {
            // Only EaseMobException is caught; it is logged before message 5 is sent.
            e.printStackTrace();
            parent.activity.handler.sendEmptyMessage(5);
        }
    }
}
