/*
 * Close button handler that finishes the browser activity on every click, instead of going back
 * through page history.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserCloseClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
