/*
 * Loads the cached account from AccountManager into AccountInfoActivity, then redraws the
 * activity's user info view and title from it.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;

class AccountInfoRefreshRunnable implements Runnable {
	final AccountInfoActivity activity;

	AccountInfoRefreshRunnable(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.accountInfo = AccountManager.getInstance().getAccountInfo();
		activity.userInfoView.setUserInfo(activity.accountInfo);
		if (activity.titleCenterText != null && activity.accountInfo != null) {
			// A user_type of 0 shows the nickname, and any other type shows the real name.
			activity.titleCenterText.setText(activity.accountInfo.user_type == 0 ? activity.accountInfo.nick_name : activity.accountInfo.real_name);
		}
	}
}
