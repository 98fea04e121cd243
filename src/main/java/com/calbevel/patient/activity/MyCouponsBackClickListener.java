/*
 * Back button handler that passes the click to MyCouponsActivity.onBackPressed, so it acts like
 * the system back key.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MyCouponsBackClickListener implements View.OnClickListener {
    final MyCouponsActivity activity;

    MyCouponsBackClickListener(MyCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
