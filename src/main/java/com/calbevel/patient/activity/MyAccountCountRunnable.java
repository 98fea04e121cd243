/*
 * Refreshes the fans, follows and groups counters on MyAccountActivity from the account cached in
 * AccountManager, and stores that account back on the activity. Each button is skipped while its
 * view field is null.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class MyAccountCountRunnable implements Runnable {
	final MyAccountActivity activity;
	
	MyAccountCountRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.accountInfo = AccountManager.getInstance().getAccountInfo();
		if (activity.fansBtn != null) {
			// The last argument is 0 here, whereas MyAccountCouponsRunnable passes
			// AccountManager's message count for this same fans button.
			activity.fansBtn.setLabelRes(R.string.fans, activity.accountInfo.follower_num, 0);
		}
		if (activity.followsBtn != null) {
			activity.followsBtn.setLabelRes(R.string.follow, activity.accountInfo.follow_num, 0);
		}
		if (activity.groupsBtn != null) {
			activity.groupsBtn.setLabelRes(R.string.group_list_title, activity.accountInfo.group_num, 0);
		}
	}
}
