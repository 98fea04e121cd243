/*
 * Click handler in the medicine plan editor; it only calls the activity's showDeleteDialog.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EditMedicinePlanSaveClickListener implements View.OnClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanSaveClickListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
