/*
 * Caches the avatar image view of one selected-invitee row, stored as that row's tag.
 */
package com.calbevel.patient.activity;

import android.widget.ImageView;

class GroupInviteSelectedHolder {
	
	final GroupInviteActivity activity;
	GroupInviteSelectedHolder(GroupInviteActivity activity) {
		this.activity = activity;
	}
	
	public ImageView image;

}
