/*
 * Click handler in the medicine plan editor; it only calls the activity's showStartTimeDialog.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EditMedicinePlanStartTimeClickListener implements View.OnClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanStartTimeClickListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStartTimeDialog();
    }
}
