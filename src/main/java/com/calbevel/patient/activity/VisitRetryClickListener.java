/*
 * Retry click for VisitInfoActivity that re-runs the activity's current request, and does nothing
 * when no request has been created yet.
 */
package com.calbevel.patient.activity;

import android.view.View;

class VisitRetryClickListener implements View.OnClickListener {
    final VisitInfoActivity activity;

    VisitRetryClickListener(VisitInfoActivity visitInfoActivity) {
        this.activity = visitInfoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.request != null) {
            activity.request.retry();
        }
    }
}
