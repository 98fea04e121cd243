/*
 * Runs on the UI thread after a failed profile update. It hides the updating popup and shows a
 * short update-failed toast.
 */
package com.calbevel.patient.activity;

import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.widget.ToastUtil;

class PersonalInfoUpdateFailRunnable implements Runnable {
	
	final PersonalInfoUpdateResponseListener listener;
	
	PersonalInfoUpdateFailRunnable(PersonalInfoUpdateResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.hideUpdatingPopup();
		ToastUtil.show(listener.activity, R.string.toast_update_info_fail,
				Toast.LENGTH_SHORT).show();
	}

}
