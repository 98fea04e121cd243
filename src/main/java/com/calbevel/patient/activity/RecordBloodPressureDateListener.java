/*
 * Shows the picked time in timeView using the activity's timeFormat and stores the same
 * millisecond value as the view's tag, so the exact time can be read back without parsing the
 * text.
 */
package com.calbevel.patient.activity;

import java.util.Calendar;

import com.calbevel.common.util.DateUtil;
import com.calbevel.widget.dialog.TimePickerCallback;

class RecordBloodPressureDateListener
    implements TimePickerCallback
{

    final RecordBloodPressureActivity activity;

    RecordBloodPressureDateListener(RecordBloodPressureActivity recordbloodpressureactivity)
    {
        activity = recordbloodpressureactivity;
    }

    @Override
    public void onTimeSelected(Calendar calendar)
    {
        long l = calendar.getTimeInMillis();
        activity.timeView.setText(DateUtil.format(l, activity.timeFormat));
        activity.timeView.setTag(Long.valueOf(l));
    }
}
