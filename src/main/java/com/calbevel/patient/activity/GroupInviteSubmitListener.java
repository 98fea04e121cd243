package com.calbevel.patient.activity;

import android.view.View;

/**
 * Click handler that only closes the invite screen.
 */
class GroupInviteSubmitListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteSubmitListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}

}
