/*
 * Click handler that only asks the CGM detail activity to show its action menu.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordCgmDetailClickListener implements View.OnClickListener {

    final RecordCgmDetailActivity activity;

    RecordCgmDetailClickListener(RecordCgmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showActionMenu();
    }

}
