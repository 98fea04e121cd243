/*
 * Stores a successful medical record response as the activity's recordMix and sends message 1 to
 * its handler. A non-zero error code, a null response or missing data sends message 2 instead. The
 * field is set before the message is sent, so the handler can read it.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetMedicalRecordMixData;

class PersonalRecordResponseListener implements BaseRequest.BaseResponseListener {

	final PersonalRecordActivity activity;

	PersonalRecordResponseListener(PersonalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData params, int errCode,
			String msg, BaseResponse response) {
		if (errCode == 0
				&& response != null && response.data != null) {
			activity.recordMix = (GetMedicalRecordMixData.MedicalRecordMix) response.data;
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
