/*
 * Applies a time chosen in the picker as the record's start_time and refreshes the shown start
 * time. The milliseconds are converted to seconds by DateUtil.
 */
package com.calbevel.patient.activity;

import java.util.Calendar;

import com.calbevel.common.util.DateUtil;
import com.calbevel.widget.dialog.TimePickerCallback;

class EditMedicinePlanTimeListener implements TimePickerCallback {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanTimeListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Calendar calendar) {
        long mills = calendar.getTimeInMillis();
        // A time at or before the epoch (0 ms or less) is ignored and leaves start_time unchanged.
        if (mills > 0) {
            activity.record.start_time = DateUtil.toSeconds(mills);
            activity.refreshStartTime();
        }
    }
}
