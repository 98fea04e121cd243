/*
 * Opens the medicine search screen for a result under request code 100, the same code the manual
 * input screen uses.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class RecordNewMedicineSearchClickListener implements View.OnClickListener {

    final RecordNewMedicineActivity activity;

    RecordNewMedicineSearchClickListener(RecordNewMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecordSearchMedicineActivity.class);
        activity.startActivityForResult(intent, 100);
    }

}
