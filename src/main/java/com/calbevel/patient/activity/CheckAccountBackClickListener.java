/*
 * Back button handler that goes through the activity's onBackPressed, so any override there
 * applies to the button too.
 */
package com.calbevel.patient.activity;

import android.view.View;

class CheckAccountBackClickListener implements View.OnClickListener {
    final CheckAccountActivity activity;

    CheckAccountBackClickListener(CheckAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
