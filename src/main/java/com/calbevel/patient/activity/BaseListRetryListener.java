/*
 * Retry button handler that calls onRetry on the list activity it was created with.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BaseListRetryListener implements View.OnClickListener {

    final BaseListActivity activity;

    BaseListRetryListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetry();
    }

}
