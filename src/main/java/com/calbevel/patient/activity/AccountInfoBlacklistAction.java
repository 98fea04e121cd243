/*
 * Turns a confirmed choice in a chat option dialog into a background blacklist request. onConfirm
 * hands this callback, and through it the activity, to a BlacklistAddTask posted on the
 * application's work handler.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.SMTApplication;
import com.calbevel.widget.dialog.ChatOptionCallback;

/**
 * Chat option callback for blacklisting the shown account; only onConfirm acts.
 */
class AccountInfoBlacklistAction implements ChatOptionCallback {

    final AccountInfoActivity activity;

    AccountInfoBlacklistAction(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The task runs later on the work handler's thread, not inside this callback.
        SMTApplication.getWorkHandler().post(new BlacklistAddTask(this));
    }

    @Override
    public void onCancel() {

    }
}
