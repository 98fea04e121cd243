/*
 * Positive-button handler of the case delete dialog, reaching the detail activity through its
 * action listener.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

import com.calbevel.patient.chat.MedicalCaseManager;

class RecordCaseDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final RecordCaseDetailActionListener parent;

    RecordCaseDeleteConfirmListener(RecordCaseDetailActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The record is deleted before finish, so the detail screen is not left open on a removed
        // record.
        MedicalCaseManager.getInstance().deleteRecord(parent.activity.record);
        parent.activity.finish();
    }

}
