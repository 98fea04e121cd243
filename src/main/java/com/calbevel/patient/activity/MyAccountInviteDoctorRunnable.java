/*
 * Shows the invite-doctor label on MyAccountActivity's button, with the remaining doctor invites
 * formatted through the invite_num_remain string.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;

class MyAccountInviteDoctorRunnable implements Runnable {
	final MyAccountActivity activity;

	MyAccountInviteDoctorRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.inviteDoctorBtn != null) {
			activity.inviteDoctorBtn.setLabelAndValue(activity.getString(R.string.invite_doctor), activity.
					getString(R.string.invite_num_remain, activity.accountInfo.remain_invite_doctor_num));
		}
	}
}
