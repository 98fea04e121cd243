package com.calbevel.patient.activity;

import android.view.View;

/**
 * The back button calls startInvite instead of closing the screen.
 */
class GroupInviteBackListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteBackListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startInvite();
	}

}
