/*
 * Routes clicks on CompletePersonalInfoActivity's fields. The two sex labels set the activity's
 * sex code. The height, weight and age rows open a picker seeded with a start value. The condition
 * row opens PatientConditionActivity for a result. A picker's start value comes from the Integer
 * tag on its text view, or from the cached account info when there is no tag. Height and weight
 * pickers get the activity's dismissListener; the age picker gets none.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.widget.dialog.RegisterInfoPickerDialog;

class CompleteInfoClickListener implements View.OnClickListener {

    final CompletePersonalInfoActivity activity;

    CompleteInfoClickListener(CompletePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.maleText) {
            // maleText sets 1 and femaleText sets 2; updateSexDrawables then shows the new value.
            activity.sex = 1;
            activity.updateSexDrawables();
        } else if (v == activity.femaleText) {
            activity.sex = 2;
            activity.updateSexDrawables();
        } else if (v == activity.heightLayout) {
            int height = 0;
            if (activity.heightText.getTag() != null) {
                try {
                    // The tag is shifted by one before seeding the picker: a tag of 169 opens the
                    // picker at 170. A tag that is not an Integer throws, is logged, and leaves
                    // height at 0.
                    height = ((Integer) activity.heightText.getTag()).intValue() + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no tag, a cached height of 0 falls back to 160; any other value, e.g. 175,
                // is used as is.
                height = activity.accountInfo.patient_info.body_height == 0 ? 160 :
                        activity.accountInfo.patient_info.body_height;
            }
            activity.showPicker(activity.getString(R.string.register_personal_info_height),
                                RegisterInfoPickerDialog.HEIGHT,
                                activity.heightText, activity.dismissListener,
                                String.valueOf(height), true,
                                activity.getString(R.string.unit_height));
        } else if (v == activity.weightLayout) {
            int weight = 0;
            if (activity.weightText.getTag() != null) {
                try {
                    // Same one-step shift as height: a tag of 64 opens the weight picker at 65; a
                    // bad tag leaves 0.
                    weight = ((Integer) activity.weightText.getTag()).intValue() + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cached weight of 0 falls back to 60.
                weight = activity.accountInfo.patient_info.body_weight == 0 ? 60 :
                        activity.accountInfo.patient_info.body_weight;
            }
            activity.showPicker(activity.getString(R.string.register_personal_info_weight),
                    RegisterInfoPickerDialog.WEIGHT,
                    activity.weightText, activity.dismissListener,
                    String.valueOf(weight), true,
                    activity.getString(R.string.unit_weight));

        } else if (v == activity.ageLayout) {
            int age = 0;
            if (activity.ageText.getTag() != null) {
                try {
                    // Unlike height and weight, the age tag is used without adding one.
                    age = ((Integer) activity.ageText.getTag()).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cached age of exactly 1000 is replaced by 30; every other value, including 0,
                // is used as is.
                age = activity.accountInfo.patient_info.age == 1000 ? 30 :
                        activity.accountInfo.patient_info.age;
            }
            // A null dismiss listener here means closing the age picker does not run the listener
            // that height and weight pass.
            activity.showPicker(activity.getString(R.string.register_personal_info_age),
                    RegisterInfoPickerDialog.AGE,
                    activity.ageText, null,
                    String.valueOf(age), true,
                    activity.getString(R.string.unit_age));
        } else if (v == activity.typeLayout) {
            Intent intent = new Intent(activity, PatientConditionActivity.class);
            // The current condition text is sent along; the answer comes back to the activity with
            // request code 1.
            intent.putExtra("intent.patient.condition.name", activity.typeText.getText().toString());
            activity.startActivityForResult(intent, 1);
        }
    }
}
