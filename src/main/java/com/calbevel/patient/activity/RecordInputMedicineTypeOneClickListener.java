/*
 * Selects dose type 1 for the medicine being entered, then refreshes the option icons and the save
 * button state to match.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordInputMedicineTypeOneClickListener implements View.OnClickListener {

    final RecordInputMedicineActivity activity;

    RecordInputMedicineTypeOneClickListener(RecordInputMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doseType = 1;
        activity.updateOptionIcons();
        activity.updateSaveState();
    }
}
