/*
 * Sets the fans button label on the account info screen, combining the follower count with the
 * account manager's message count, but only when the screen shows the current user and both the
 * button and the loaded account info are present.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class AccountInfoFansRunnable implements Runnable {

	final AccountInfoActivity activity;

	AccountInfoFansRunnable(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (AccountManager.getInstance().isCurrentUid(
				activity.uid)
				&& activity.fansBtn != null) {
			if (activity.accountInfo != null) {
				activity.fansBtn.setLabelRes(
						R.string.fans,
						activity.accountInfo.follower_num,
						AccountManager.getInstance()
								.getMessageCount());
			}
		}
	}

}
