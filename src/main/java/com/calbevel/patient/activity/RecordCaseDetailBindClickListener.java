/*
 * Click handler that passes the detail screen's current record to MedicalCaseManager.uploadRecord;
 * which view was clicked does not matter.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.chat.MedicalCaseManager;

class RecordCaseDetailBindClickListener
    implements android.view.View.OnClickListener
{

    final RecordCaseDetailActivity activity;

    RecordCaseDetailBindClickListener(RecordCaseDetailActivity recordcasedetailactivity)
    {
        activity = recordcasedetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        MedicalCaseManager.getInstance().uploadRecord(activity.record);
    }
}
