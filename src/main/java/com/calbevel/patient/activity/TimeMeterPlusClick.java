/*
 * Raises the value in the edit field by 0.5 per tap, or fills in the default when empty, then
 * calls Util.anchorEditText. There is no upper bound here.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.util.Util;

class TimeMeterPlusClick implements View.OnClickListener {

    final RecordTimeMeterActivity activity;

    TimeMeterPlusClick(RecordTimeMeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.isEmpty(activity.editText.getText().toString())) {
            activity.editText.setText(activity.defaultValue);
        } else {
            float value = Float.parseFloat(activity.editText.getText().toString());
            // For example, text "2" becomes "2.5".
            activity.editText.setText(String.valueOf(value + 0.5f));
        }
        Util.anchorEditText(activity.editText);
    }
}
