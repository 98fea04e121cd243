package com.calbevel.patient.activity;

import android.view.View;

/**
 * The loading view's retry button: calls onRetry on the invite screen.
 */
class GroupInviteRetryClickListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteRetryClickListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRetry();
	}

}
