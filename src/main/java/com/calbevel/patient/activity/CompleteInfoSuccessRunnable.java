/*
 * Main-thread step after a profile update succeeds. It hides the updating popup and reloads
 * accountInfo from AccountManager, which the response listener has already updated and saved. Then
 * it closes the screen.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;

class CompleteInfoSuccessRunnable implements Runnable {

    final CompleteInfoUpdateResponseListener parent;

    CompleteInfoSuccessRunnable(CompleteInfoUpdateResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // 隐藏更新提示框
        parent.activity.hideUpdatingPopup();

        // 重新读取更新后的账户信息
        parent.activity.accountInfo = AccountManager.getInstance().getAccountInfo();

        // Runs after accountInfo is reloaded, so the activity holds the updated data when it
        // finishes.
        parent.activity.finishWithAnimation();
    }
}
