/*
 * When the dialog is dismissed while a save is in progress, this cancels the pending request,
 * clears the saving flag and refills the views through fillViews.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class PersonalInfoCancelListener implements DialogInterface.OnDismissListener {

	final PersonalInfoActivity activity;

	PersonalInfoCancelListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.saving && activity.request != null) {
			activity.saving = false;
			activity.request.cancelRequest();
			activity.fillViews();
		}
	}

}
