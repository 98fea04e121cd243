/*
 * Opens the manual medicine input screen for a result; it shares request code 100 with the search
 * screen, so both results arrive under the same code.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class RecordNewMedicineInputClickListener implements View.OnClickListener {

    final RecordNewMedicineActivity activity;

    RecordNewMedicineInputClickListener(RecordNewMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecordInputMedicineActivity.class);
        activity.startActivityForResult(intent, 100);
    }

}
