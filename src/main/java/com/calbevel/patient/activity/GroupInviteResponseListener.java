/*
 * Receives the reply to a single invite request and hands its result code to the UI thread. There
 * GroupInviteResponseRunnable records it for the current invitee and starts the next invite.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class GroupInviteResponseListener implements BaseResponseListener {
	
	final GroupInviteActivity activity;
	GroupInviteResponseListener(GroupInviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseRequestData request, final int code, String message, BaseResponse response) {
		activity.runOnUiThread(new GroupInviteResponseRunnable(this, code));
	}

}
