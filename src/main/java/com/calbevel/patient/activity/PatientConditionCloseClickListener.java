/*
 * Close button on the patient condition screen that finishes the activity without setting a
 * result.
 */
package com.calbevel.patient.activity;

import android.view.View;

class PatientConditionCloseClickListener implements View.OnClickListener {

	final PatientConditionActivity activity;

	PatientConditionCloseClickListener(PatientConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
