/*
 * After a successful update, on the UI thread, this hides the popup, reloads the activity's
 * account info from the already updated account manager and closes the screen with a top-down
 * animation.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class PersonalInfoUpdateSuccessRunnable implements Runnable {
	
	final PersonalInfoUpdateResponseListener listener;
	
	PersonalInfoUpdateSuccessRunnable(PersonalInfoUpdateResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.hideUpdatingPopup();
		listener.activity.accountInfo = AccountManager.getInstance()
				.getAccountInfo();
		listener.activity.finish();
		listener.activity.overridePendingTransition(0,
				R.anim.anim_from_top_down);
	}

}
