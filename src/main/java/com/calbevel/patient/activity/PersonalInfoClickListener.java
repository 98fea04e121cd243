/*
 * Dispatches clicks on the personal info screen by comparing the clicked view with the activity's
 * fields. The sex options set sex to 1 or 2 and refresh the icons. The height, weight and age rows
 * open a number picker that starts from the text view's tag when one is set, and from the account
 * info otherwise. The condition row opens the condition chooser with request code 2.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.widget.dialog.RegisterInfoPickerDialog;

class PersonalInfoClickListener implements View.OnClickListener {

	final PersonalInfoActivity activity;

	PersonalInfoClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.sexMaleText) {
			activity.sex = 1;
			activity.updateSexIcons();
		} else if (v == activity.sexFemaleText) {
			activity.sex = 2;
			activity.updateSexIcons();
		} else if (v == activity.heightLayout) {
			int start;
			// A set tag means a value was already picked, so height starts one above it; a tag
			// that is not an Integer falls back to 0.
			if (activity.heightText.getTag() != null) {
				try {
					start = (Integer) activity.heightText.getTag() + 1;
				} catch (Exception e) {
					e.printStackTrace();
					start = 0;
				}
			} else {
				// With no tag, a stored height of 0 starts the picker at 160; otherwise it starts
				// at the stored height.
				start = (activity.accountInfo.patient_info.body_height == 0 ? 160
						: activity.accountInfo.patient_info.body_height);
			}
			activity.showPicker(
					activity.getString(R.string.register_personal_info_height),
					RegisterInfoPickerDialog.HEIGHT,
					activity.heightText, activity.dismissListener, String
							.valueOf(start), true,
					activity.getString(R.string.unit_height));
		} else if (v == activity.weightLayout) {
			int start;
			if (activity.weightText.getTag() != null) {
				try {
					start = (Integer) activity.weightText.getTag() + 1;
				} catch (Exception e) {
					e.printStackTrace();
					start = 0;
				}
			} else {
				// Weight works the same way: a stored 0 starts the picker at 60.
				start = (activity.accountInfo.patient_info.body_weight == 0 ? 60
						: activity.accountInfo.patient_info.body_weight);
			}
			activity.showPicker(
					activity.getString(R.string.register_personal_info_weight),
					RegisterInfoPickerDialog.WEIGHT,
					activity.weightText, activity.dismissListener, String
							.valueOf(start), true,
					activity.getString(R.string.unit_weight));
		} else if (v == activity.ageLayout) {
			int start;
			if (activity.ageText.getTag() != null) {
				try {
					// Age starts at the tag value itself, not one above it.
					start = (Integer) activity.ageText.getTag() + 0;
				} catch (Exception e) {
					e.printStackTrace();
					start = 0;
				}
			} else {
				// A stored age of 1000 starts the picker at 30.
				start = (activity.accountInfo.patient_info.age == 1000 ? 30
						: activity.accountInfo.patient_info.age);
			}
			// Unlike the height and weight pickers, the age picker gets no dismiss listener.
			activity.showPicker(
					activity.getString(R.string.register_personal_info_age),
					RegisterInfoPickerDialog.AGE, activity.ageText,
					null, String.valueOf(start), true,
					activity.getString(R.string.unit_age));
		} else if (v == activity.typeLayout) {
			Intent intent = new Intent(activity, PatientConditionActivity.class);
			intent.putExtra("intent.patient.condition.name",
					activity.typeText.getText().toString());
			activity.startActivityForResult(intent, 2);
		}
	}

}
