/*
 * When the attached dialog is dismissed, by any means, the invite screen moves on to the chat
 * through openChat.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class GroupInviteDismissListener implements DialogInterface.OnDismissListener {
	
	final GroupInviteActivity activity;
	GroupInviteDismissListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.openChat();
	}

}
