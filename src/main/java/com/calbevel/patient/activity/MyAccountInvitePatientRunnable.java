/*
 * Shows the invite-patient label on MyAccountActivity's button, with the remaining patient invites
 * formatted through the invite_num_remain string.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;

class MyAccountInvitePatientRunnable implements Runnable {
	final MyAccountActivity activity;
	
	MyAccountInvitePatientRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.invitePatientBtn != null) {
			activity.invitePatientBtn.setLabelAndValue(activity.getString(R.string.invite_patient), activity.
					getString(R.string.invite_num_remain, activity.accountInfo.remain_invite_patient_num));
		}
	}
}
