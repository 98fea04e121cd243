/*
 * When the attached popup window is dismissed, the invite screen moves on to the group chat by
 * calling openChat.
 */
package com.calbevel.patient.activity;

import android.widget.PopupWindow;

class GroupInvitePopupDismissListener implements PopupWindow.OnDismissListener {
	
	final GroupInviteActivity activity;
	GroupInvitePopupDismissListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.openChat();
	}

}
