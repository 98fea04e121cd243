/*
 * Updates the coupon button using a coupon count given to the constructor rather than the one in
 * the cached account.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class MyAccountCouponsCountRunnable implements Runnable {
	final MyAccountActivity activity;
	final int couponsCount;

	MyAccountCouponsCountRunnable(MyAccountActivity activity, int couponsCount) {
		this.activity = activity;
		this.couponsCount = couponsCount;
	}

	@Override
	public void run() {
		// The third value is the notice count plus the pending request count from AccountManager,
		// the same sum that MyAccountCouponsRunnable shows.
		if (activity.couponBtn != null) {
			activity.couponBtn.setLabelWithNum(activity.getString(R.string.coupons), couponsCount,
					AccountManager.getInstance().getNoticeCount() + AccountManager.getInstance().getPendingRequestCount());
		}
	}
}
