/*
 * Applies a picked time to the finger blood record screen.
 */
package com.calbevel.patient.activity;

import android.text.format.DateFormat;

import com.calbevel.patient.R;
import com.calbevel.widget.dialog.TimePickerCallback;

import java.util.Calendar;

class RecordFingerBloodDateSetListener implements TimePickerCallback {

    final RecordFingerBloodActivity activity;

    RecordFingerBloodDateSetListener(RecordFingerBloodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Calendar calendar) {

        // The time is copied into the activity's existing calendar rather than replacing it, so
        // code holding that calendar sees the new value; the label is then formatted from it with
        // a resource pattern.
        activity.calendar.setTime(calendar.getTime());
        activity.timeView.setText(DateFormat.format(activity.getString(R.string.record_finger_time_format),
                activity.calendar));
    }

}
