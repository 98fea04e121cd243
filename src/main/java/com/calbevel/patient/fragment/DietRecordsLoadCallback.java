/*
 * Completes the diet record fetch started in DietRecordsFragment.beginLoading. Records from a
 * non-null result are added to or updated in the shared diet record manager. A null result or a
 * failure sets the static canRequest flag back to true, so a later beginLoading can try again.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.DietRecordsResult;
import com.calbevel.patient.chat.DietRecordManager;

class DietRecordsLoadCallback implements ResultCallback {
    final DietRecordsFragment fragment;

    DietRecordsLoadCallback(DietRecordsFragment fragment) {
        this.fragment = fragment;
    }

    public void onDietRecordsLoaded(DietRecordsResult result) {
        if (result != null) {
            // On success canRequest stays false, so later beginLoading calls skip the request.
            DietRecordManager.getInstance().addOrUpdateRemoteRecords(result.getItems());
        } else {
            DietRecordsFragment.canRequest = true;
        }
    }

    @Override
    public void onFailure(int error, String message) {
        DietRecordsFragment.canRequest = true;
    }

    @Override
    public void onSuccess(Object result) {
        onDietRecordsLoaded((DietRecordsResult) result);
    }
}
