/*
 * Tapping the bound view moves the invite screen on to the group chat through openChat.
 */
package com.calbevel.patient.activity;

import android.view.View;

class GroupInviteOkListener implements View.OnClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteOkListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openChat();
	}

}
