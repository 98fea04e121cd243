/*
 * Opens the new medicine picker for a result under request code 1; the picker returns the chosen
 * medicine.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class RecordMedicineAddClickListener implements View.OnClickListener {

    final RecordMedicineActivity activity;

    RecordMedicineAddClickListener(RecordMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecordNewMedicineActivity.class);
        activity.startActivityForResult(intent, 1);
    }

}
