/*
 * Routes taps on the personal record screen's navigation views by comparing the clicked view with
 * the activity's fields. The case view, diet record, blood pressure record and medicine history
 * views each open their own screen, and a view that matches none of them does nothing.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class PersonalRecordNavClickListener implements View.OnClickListener {

	final PersonalRecordActivity activity;

	PersonalRecordNavClickListener(PersonalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.caseView) {
			Intent intent = new Intent(activity,
					PersonalRecordCaseActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.dietRecordBtn) {
			Intent intent = new Intent(activity,
					DietHistoryActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.bloodPressureRecordBtn) {
			Intent intent = new Intent(activity,
					BloodPressureHistoryActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.medicineHistoryView) {
			Intent intent = new Intent(activity,
					MedicineHistoryActivity.class);
			activity.startActivity(intent);
		}
	}

}
