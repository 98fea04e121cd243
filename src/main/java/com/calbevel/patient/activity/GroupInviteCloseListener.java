package com.calbevel.patient.activity;

import android.view.View;

/**
 * The close button only calls onRetry on the invite screen.
 */
class GroupInviteCloseListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteCloseListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRetry();
	}

}
