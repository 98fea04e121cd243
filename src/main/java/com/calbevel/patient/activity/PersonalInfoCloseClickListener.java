/*
 * Close button on the personal info screen that finishes it without saving and plays a top-down
 * exit animation.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;

class PersonalInfoCloseClickListener implements View.OnClickListener {

	final PersonalInfoActivity activity;

	PersonalInfoCloseClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.anim_from_top_down);
	}

}
