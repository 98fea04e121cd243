/*
 * Action button on the personal info screen that starts saving the entered information through
 * saveInfo.
 */
package com.calbevel.patient.activity;

import android.view.View;

class PersonalInfoActionClickListener implements View.OnClickListener {

	final PersonalInfoActivity activity;

	PersonalInfoActionClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveInfo();
	}

}
