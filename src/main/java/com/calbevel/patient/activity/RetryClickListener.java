/*
 * Retries the account info activity's pending request when tapped; if there is no request yet, the
 * tap is ignored.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    RetryClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.request != null) {
            activity.request.retry();
        }
    }
}
