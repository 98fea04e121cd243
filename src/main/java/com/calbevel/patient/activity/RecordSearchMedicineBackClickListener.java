/*
 * Back click handler of the medicine search screen; it closes the screen without setting a result
 * here.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordSearchMedicineBackClickListener implements View.OnClickListener {

    final RecordSearchMedicineActivity activity;

    RecordSearchMedicineBackClickListener(RecordSearchMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
