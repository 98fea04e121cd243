/*
 * Hands the bound medical case record to the MedicalCaseManager singleton for upload when the view
 * is clicked. The case list attaches it to each row's upload hint.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.chat.MedicalCaseManager;
import com.calbevel.patient.data.MedicalCaseRecord;

class MedicalCaseClickListener implements View.OnClickListener {

    final MedicalCaseAdapter adapter;
    final MedicalCaseRecord record;

    MedicalCaseClickListener(MedicalCaseAdapter adapter, MedicalCaseRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        MedicalCaseManager.getInstance().uploadRecord(record);
    }

}
