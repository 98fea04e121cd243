/*
 * Retry button on the personal record screen, rerunning the activity's request when one exists.
 */
package com.calbevel.patient.activity;

import android.view.View;

class PersonalRecordRetryClickListener implements View.OnClickListener {

	final PersonalRecordActivity activity;

	PersonalRecordRetryClickListener(PersonalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.request != null) {
			activity.request.retry();
		}
	}

}
