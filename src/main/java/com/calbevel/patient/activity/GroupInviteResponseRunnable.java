package com.calbevel.patient.activity;

/**
 * Invites go out one at a time, and inviteIndex must point at the user this response belongs to.
 */
class GroupInviteResponseRunnable implements Runnable {
	
	final GroupInviteResponseListener listener;
	final int code;
	GroupInviteResponseRunnable(GroupInviteResponseListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}
	
	@Override
	public void run() {
		// store the result for the current invitee, then go on with the next one
		((GroupInviteSelectedUser) listener.activity.inviteItems.get(listener.activity.inviteIndex++)).result = code;
		listener.activity.addNextMember();
	}

}
