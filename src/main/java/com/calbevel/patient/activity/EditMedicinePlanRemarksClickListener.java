/*
 * Click handler in the medicine plan editor; it only calls the activity's showRemarksDialog.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EditMedicinePlanRemarksClickListener implements View.OnClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanRemarksClickListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRemarksDialog();
    }
}
