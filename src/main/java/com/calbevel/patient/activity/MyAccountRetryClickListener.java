/*
 * Retry button handler that re-sends MyAccountActivity's request. Nothing happens while no request
 * has been stored.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MyAccountRetryClickListener implements View.OnClickListener {
	final MyAccountActivity activity;
	
	MyAccountRetryClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.request != null) {
			activity.request.retry();
		}
	}
}
