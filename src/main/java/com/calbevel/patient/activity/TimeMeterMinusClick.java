/*
 * Lowers the value in the edit field by 0.5 per tap and fills in the default when the field is
 * empty. It then calls Util.anchorEditText on the field.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.util.Util;

class TimeMeterMinusClick implements View.OnClickListener {

    final RecordTimeMeterActivity activity;

    TimeMeterMinusClick(RecordTimeMeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (Util.isEmpty(activity.editText.getText().toString())) {
            activity.editText.setText(activity.defaultValue);
        } else {
            float value = Float.parseFloat(activity.editText.getText().toString());

            // Only values of 1 or more are lowered, so 1.0 becomes 0.5 but 0.5 stays. Minus
            // therefore never takes the value below 0.5.
            if (value >= 1) {
                activity.editText.setText(String.valueOf(value - 0.5f));
            }
        }
        Util.anchorEditText(activity.editText);
    }
}
