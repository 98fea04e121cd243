/*
 * Handles the server reply to a personal info update. A reply counts only while the activity's
 * saving flag is set, so a reply that arrives after the save was cancelled is ignored. On success,
 * the sent data is applied to the account manager and persisted before the success step runs on
 * the UI thread; on failure, the fail step runs instead.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.UpdateAccountInfoData;

class PersonalInfoUpdateResponseListener implements
		BaseRequest.BaseResponseListener {

	final PersonalInfoActivity activity;
	final UpdateAccountInfoData data;

	PersonalInfoUpdateResponseListener(PersonalInfoActivity activity,
			UpdateAccountInfoData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onResponse(BaseRequestData params, int errCode,
			String msg, BaseResponse response) {
		if (activity.saving) {
			activity.saving = false;

			if (errCode == 0) {
				AccountManager.getInstance().applyUpdate(data);
				AccountManager.getInstance().saveAccountInfo();
				activity.runOnUiThread(new PersonalInfoUpdateSuccessRunnable(this));
			} else {
				activity.runOnUiThread(new PersonalInfoUpdateFailRunnable(this));
			}
		}
	}

}
