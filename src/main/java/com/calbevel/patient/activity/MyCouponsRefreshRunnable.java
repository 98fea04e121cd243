/*
 * Refreshes the coupons screen by updating its notification count first and then the
 * received-coupons view.
 */
package com.calbevel.patient.activity;

class MyCouponsRefreshRunnable implements Runnable {

	final MyCouponsActivity activity;

	MyCouponsRefreshRunnable(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateNotifyNum();
		activity.updateReceivedView();
	}

}
