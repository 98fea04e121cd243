package com.calbevel.patient.activity;

import android.view.View;

/**
 * The title's right button: starts inviting the selected users.
 */
class GroupInviteConfirmClickListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteConfirmClickListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startInvite();
	}

}
