/*
 * Opens RecordCaseDetailActivity for the tapped medical record. It looks up the record by list
 * position in the activity's adapter and hands the object over through setPendingRecord. It also
 * passes the record's ID in the "intent.cr.id" extra.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.data.MedicalCaseRecord;

class PersonalRecordCaseItemClickListener implements AdapterView.OnItemClickListener
{

    final PersonalRecordCaseActivity activity;

    PersonalRecordCaseItemClickListener(PersonalRecordCaseActivity personalrecordcaseactivity)
    {
        activity = personalrecordcaseactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        MedicalCaseRecord record = (MedicalCaseRecord)activity.adapter.getItem(i);
        // The record is stored before startActivity, so it is already set when the new activity is
        // launched.
        RecordCaseDetailActivity.setPendingRecord(record);
        Intent intent = new Intent(activity, RecordCaseDetailActivity.class);
        intent.putExtra("intent.cr.id", record.getID());
        activity.startActivity(intent);
    }
}
