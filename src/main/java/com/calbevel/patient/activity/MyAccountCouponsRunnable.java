/*
 * Redraws the fans and coupon buttons from the activity's current accountInfo plus
 * AccountManager's counts. Unlike MyAccountCountRunnable, it does not reload the account first.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class MyAccountCouponsRunnable implements Runnable {
	final MyAccountActivity activity;

	MyAccountCouponsRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both buttons wait until accountInfo has been set, so nothing is drawn before the first
		// account is known.
		if (activity.fansBtn != null && activity.accountInfo != null) {
			activity.fansBtn.setLabelRes(R.string.fans, activity.accountInfo.follower_num,
					AccountManager.getInstance().getMessageCount());
		}
		if (activity.couponBtn != null && activity.accountInfo != null) {
			// The coupon count here comes from the account itself, while
			// MyAccountCouponsCountRunnable uses a count passed in by its caller.
			activity.couponBtn.setLabelWithNum(activity.getString(R.string.coupons), activity.accountInfo.coupons_num,
					AccountManager.getInstance().getNoticeCount() + AccountManager.getInstance().getPendingRequestCount());
		}
	}
}
