/*
 * Click handler that opens AccountInfoActivity from MyAccountActivity, with an explicit intent
 * that carries no extras.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class MyAccountInfoClickListener implements View.OnClickListener {
	final MyAccountActivity activity;

	MyAccountInfoClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AccountInfoActivity.class);
		activity.startActivity(intent);
	}
}
