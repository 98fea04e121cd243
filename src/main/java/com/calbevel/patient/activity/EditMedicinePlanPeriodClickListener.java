/*
 * Click handler in the medicine plan editor; it only calls the activity's showPeriodDialog.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EditMedicinePlanPeriodClickListener implements View.OnClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanPeriodClickListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPeriodDialog();
    }
}
