/*
 * Click handler that sends MedicineTodayActivity to the home medicine tab through
 * openHomeMedicineTab, whichever view was clicked.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MedicineTodayRefreshClickListener implements View.OnClickListener {
	final MedicineTodayActivity activity;
	
	MedicineTodayRefreshClickListener(MedicineTodayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openHomeMedicineTab();
	}
}
