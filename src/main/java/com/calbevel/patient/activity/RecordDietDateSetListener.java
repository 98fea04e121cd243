/*
 * Applies a picked time to the diet record screen. The label shows the time in the activity's
 * format, while the tag keeps the raw milliseconds so the exact value is not lost to formatting.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.util.DateUtil;
import com.calbevel.widget.dialog.TimePickerCallback;

import java.util.Calendar;

class RecordDietDateSetListener implements TimePickerCallback {

    final RecordDietActivity activity;

    RecordDietDateSetListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Calendar calendar) {
        long time = calendar.getTimeInMillis();
        activity.recordTimeView.setText(DateUtil.format(time, activity.timeFormat));
        activity.recordTimeView.setTag(time);
    }

}
