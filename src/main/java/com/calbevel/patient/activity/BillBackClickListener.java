/*
 * Back button handler that routes clicks through the bill activity's onBackPressed, so its own
 * back handling applies too.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BillBackClickListener implements View.OnClickListener {

    final BillActivity activity;

    BillBackClickListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
