/*
 * Opens RecordNewMedicineActivity from the medicine plan editor. It starts it for a result with
 * request code 0, which comes back to EditMedicinePlanActivity.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class EditMedicinePlanAddMedicineListener implements View.OnClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanAddMedicineListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecordNewMedicineActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
