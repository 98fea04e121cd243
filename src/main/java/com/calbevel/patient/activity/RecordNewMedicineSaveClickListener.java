/*
 * Click handler that only asks the new medicine activity to start its read thread.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordNewMedicineSaveClickListener implements View.OnClickListener {

    final RecordNewMedicineActivity activity;

    RecordNewMedicineSaveClickListener(RecordNewMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startReadThread();
    }

}
