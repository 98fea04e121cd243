/*
 * Confirm handler for a coupon dialog option. It flags the coupons screen for refresh and opens
 * the consume-coupon screen sliding up from the bottom, while cancel leaves everything as it is.
 */
package com.calbevel.patient.activity;

import android.content.Intent;

import com.calbevel.patient.R;
import com.calbevel.widget.dialog.ChatOptionCallback;

class CouponConsumeCallback implements ChatOptionCallback {

	final MyCouponsActivity activity;

	CouponConsumeCallback(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.needRefresh = true;
		Intent intent = new Intent(activity,
				ConsumeCouponActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_from_bottom_up,
				R.anim.anim_no_anim);
	}

	@Override
	public void onCancel() {

	}

}
