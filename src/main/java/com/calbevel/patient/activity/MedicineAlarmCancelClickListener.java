/*
 * Click handler that sends the alarm screen to today's medicine view through
 * MedicineAlarmActivity.openTodayMedicine.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MedicineAlarmCancelClickListener implements View.OnClickListener {
	final MedicineAlarmActivity activity;

	MedicineAlarmCancelClickListener(MedicineAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTodayMedicine();
	}
}
