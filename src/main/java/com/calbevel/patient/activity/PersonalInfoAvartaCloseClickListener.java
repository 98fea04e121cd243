/*
 * Close button on the avatar screen. It finishes the activity, reports a cancelled result and
 * plays a top-down exit animation with no enter animation.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.view.View;

import com.calbevel.patient.R;

class PersonalInfoAvartaCloseClickListener implements View.OnClickListener {

	final PersonalInfoAvartaActivity activity;

	PersonalInfoAvartaCloseClickListener(PersonalInfoAvartaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.overridePendingTransition(0, R.anim.anim_from_top_down);
	}

}
