/*
 * One chosen invitee: the uid to invite, the name to show, and the invite result code. The item
 * click listener creates it with -1, and the invite reply later replaces that value.
 */
package com.calbevel.patient.activity;

class GroupInviteSelectedUser {
	
	final GroupInviteActivity activity;
	public String userId;
	public String displayName;
	public int result;
	public GroupInviteSelectedUser(GroupInviteActivity activity, String userId, String displayName, int result) {
		this.activity = activity;
		this.userId = userId;
		this.displayName = displayName;
		this.result = result;
	}

}
