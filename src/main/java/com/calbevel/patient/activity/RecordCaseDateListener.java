/*
 * Copies the picked date into the activity's calendar, then writes it to visitDateView through the
 * record_case_date string.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.widget.dialog.TimePickerCallback;

import java.util.Calendar;

class RecordCaseDateListener
    implements TimePickerCallback
{

    final RecordCaseActivity activity;

    RecordCaseDateListener(RecordCaseActivity recordcaseactivity)
    {
        activity = recordcaseactivity;
    }

    @Override
    public void onTimeSelected(Calendar calendar)
    {
        activity.calendar.setTime(calendar.getTime());
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, so
        // March (2) is shown as 3.
        activity.visitDateView.setText(activity.getString(R.string.record_case_date, new Object[] {
            Integer.valueOf(activity.calendar.get(1)), Integer.valueOf(activity.calendar.get(2) + 1), Integer.valueOf(activity.calendar.get(5))
        }));
    }
}
