/*
 * Back button handler that asks the browser activity to step back through its own goBack on every
 * click.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserBackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
