/*
 * Selects dose type 2 for the medicine being entered, then refreshes the option icons and the save
 * button state to match.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordInputMedicineTypeTwoClickListener implements View.OnClickListener {

    final RecordInputMedicineActivity activity;

    RecordInputMedicineTypeTwoClickListener(RecordInputMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doseType = 2;
        activity.updateOptionIcons();
        activity.updateSaveState();
    }
}
