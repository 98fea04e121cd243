/*
 * When the dialog it is attached to closes, the personal info screen recalculates its BMI through
 * updateBmi.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class PersonalInfoDismissListener implements DialogInterface.OnDismissListener {

	final PersonalInfoActivity activity;

	PersonalInfoDismissListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.updateBmi();
	}

}
