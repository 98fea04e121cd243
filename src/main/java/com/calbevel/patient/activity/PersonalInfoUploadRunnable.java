/*
 * Uploads the image at the activity's headUrl, stores the returned value as the update's head, and
 * then passes the data to submitInfo through runOnUiThread.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.data.UpdateAccountInfoData;
import com.calbevel.patient.util.Util;

class PersonalInfoUploadRunnable implements Runnable {

	final PersonalInfoActivity activity;
	final UpdateAccountInfoData data;

	PersonalInfoUploadRunnable(PersonalInfoActivity activity,
			UpdateAccountInfoData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		data.head = Util.uploadImg(activity.headUrl);
		activity.runOnUiThread(new PersonalInfoUploadDoneRunnable(this));
	}

}
