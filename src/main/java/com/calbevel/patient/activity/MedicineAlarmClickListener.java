/*
 * Click handler that ends the alarm screen through MedicineAlarmActivity.finishWithRecord.
 * MedicineAlarmSecondClickListener does the same.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MedicineAlarmClickListener implements View.OnClickListener {
	final MedicineAlarmActivity activity;

	MedicineAlarmClickListener(MedicineAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithRecord();
	}
}
