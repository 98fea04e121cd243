/*
 * A click here confirms the entered name on the avatar screen by calling confirmName.
 */
package com.calbevel.patient.activity;

import android.view.View;

class PersonalInfoAvartaClickListener implements View.OnClickListener {

	final PersonalInfoAvartaActivity activity;

	PersonalInfoAvartaClickListener(PersonalInfoAvartaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmName();
	}

}
