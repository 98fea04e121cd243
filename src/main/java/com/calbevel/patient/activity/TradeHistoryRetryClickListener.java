/*
 * Retries the trade history activity's current request when tapped; if no request exists yet, the
 * tap does nothing.
 */
package com.calbevel.patient.activity;

import android.view.View;

class TradeHistoryRetryClickListener implements View.OnClickListener {
    final TradeHistoryActivity activity;

    TradeHistoryRetryClickListener(TradeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.request != null) {
            activity.request.retry();
        }
    }
}
