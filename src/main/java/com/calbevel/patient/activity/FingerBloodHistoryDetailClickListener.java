/*
 * Opens the share popup for the whole day shown, using the day's time in millis and all of its
 * valid records.
 */
package com.calbevel.patient.activity;

import android.view.View;

class FingerBloodHistoryDetailClickListener implements View.OnClickListener {

    final FingerBloodHistoryDetailActivity activity;

    FingerBloodHistoryDetailClickListener(FingerBloodHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSharePopup(activity.records.getDate().getTime(),
                activity.records.getAllValidRecords());
    }

}
