/*
 * Back button handler that finishes the BPActivity it was created with on any click.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BPBackClickListener implements View.OnClickListener {

    final BPActivity activity;

    BPBackClickListener(BPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
