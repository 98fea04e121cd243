/*
 * Retry button on the coupons screen. It reruns the activity's request and does nothing while the
 * activity holds no request.
 */
package com.calbevel.patient.activity;

import android.view.View;

class CouponsRetryClickListener implements View.OnClickListener {

	final MyCouponsActivity activity;

	CouponsRetryClickListener(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.request != null) {
			activity.request.retry();
		}
	}

}
