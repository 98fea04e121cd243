/*
 * Click handler on the today-medicine screen that opens MedicineHistoryActivity, using
 * MedicineTodayActivity as the starting context.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MedicineTodayHistoryClickListener implements View.OnClickListener {
	final MedicineTodayActivity activity;

	MedicineTodayHistoryClickListener(MedicineTodayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MedicineHistoryActivity.start(activity);
	}
}
