/*
 * Second click handler with the same action as MedicineAlarmClickListener: it ends the alarm
 * screen through finishWithRecord.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MedicineAlarmSecondClickListener implements View.OnClickListener {
	final MedicineAlarmActivity activity;

	MedicineAlarmSecondClickListener(MedicineAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithRecord();
	}
}
