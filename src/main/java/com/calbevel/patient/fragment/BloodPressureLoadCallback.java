/*
 * Completes the remote blood pressure fetch started by BloodPressureFragment.beginLoading by
 * passing the returned items to the shared record manager. Any outcome other than a non-null
 * result sets the fragment's static canRequest flag back to true.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.BloodPressureRecordsResult;
import com.calbevel.patient.chat.BloodPressureRecordManager;

class BloodPressureLoadCallback implements ResultCallback {
    final BloodPressureFragment fragment;

    BloodPressureLoadCallback(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    public void onBloodPressureLoaded(BloodPressureRecordsResult result) {
        if (result != null) {
            // On success canRequest stays false, so later beginLoading calls skip the request.
            BloodPressureRecordManager.getInstance().updateRecords(result.getItems());
        } else {
            // A null result is treated like a failure, so the next beginLoading can try again.
            BloodPressureFragment.canRequest = true;
        }
    }

    @Override
    public void onFailure(int error, String message) {
        // The error code and message are ignored; only the retry flag is reopened.
        BloodPressureFragment.canRequest = true;
    }

    @Override
    public void onSuccess(Object result) {
        onBloodPressureLoaded((BloodPressureRecordsResult) result);
    }
}
