package com.calbevel.patient.activity;

import android.view.View;

/**
 * The title's left button: closes the invite screen.
 */
class GroupInviteBackClickListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteBackClickListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}

}
