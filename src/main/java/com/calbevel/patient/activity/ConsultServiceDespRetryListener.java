/*
 * Retry button for ConsultServiceDespActivity: re-sends the activity's description request. While
 * descriptionRequest is null the click does nothing.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ConsultServiceDespRetryListener implements View.OnClickListener {

    final ConsultServiceDespActivity activity;

    ConsultServiceDespRetryListener(ConsultServiceDespActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.descriptionRequest != null) {
            activity.descriptionRequest.retry();
        }
    }
}
