/*
 * Opens the message list screen from the coupons screen, handing it the integer 2 as its
 * intent.msg.type extra.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class CouponsMessageClickListener implements View.OnClickListener {

	final MyCouponsActivity activity;

	CouponsMessageClickListener(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MessageListActivity.class);
		intent.putExtra("intent.msg.type",
				2);
		activity.startActivity(intent);
	}

}
