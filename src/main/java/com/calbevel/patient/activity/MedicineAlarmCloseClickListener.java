/*
 * Click handler that cancels the alarms held by MedicineAlarmActivity through
 * MedicineAlarmManager, then finishes the activity.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.chat.MedicineAlarmManager;

class MedicineAlarmCloseClickListener implements View.OnClickListener {
	final MedicineAlarmActivity activity;

	MedicineAlarmCloseClickListener(MedicineAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no alarms loaded, only the cancel call is skipped and the activity still finishes.
		if (activity.alarms != null) {
			MedicineAlarmManager.getInstance().cancelAlarms(activity.alarms);
		}
		activity.finish();
	}
}
