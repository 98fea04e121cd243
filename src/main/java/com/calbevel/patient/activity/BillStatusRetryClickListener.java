/*
 * Retry button handler that reissues the activity's current request; a click before any request
 * exists does nothing.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BillStatusRetryClickListener implements View.OnClickListener {

    final BillStatusActivity activity;

    BillStatusRetryClickListener(BillStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.request) {
            activity.request.retry();
        }
    }

}
