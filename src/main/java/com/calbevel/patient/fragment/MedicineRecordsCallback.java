/*
 * Receives the result of the history request sent by MedicineRecordsFragment.beginLoading. A
 * non-null result is merged into MedicineHistoryManager through addOrUpdateRecords. A null result
 * or any failure, whatever its code and message, sets the static canRequest back to true, so a
 * later beginLoading can send again.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.MedicineRecordsResult;
import com.calbevel.patient.chat.MedicineHistoryManager;

class MedicineRecordsCallback
        implements ResultCallback {
    final MedicineRecordsFragment fragment;

    MedicineRecordsCallback(MedicineRecordsFragment medicineFragment) {
        this.fragment = medicineFragment;
    }

    public void onRecordsLoaded(MedicineRecordsResult result) {
        if (result != null) {
            MedicineHistoryManager.getInstance().addOrUpdateRecords(result.getItems());
        } else {
            MedicineRecordsFragment.canRequest = true;
        }
    }

    @Override
    public void onFailure(int recorddata, String string) {
        MedicineRecordsFragment.canRequest = true;
    }

    @Override
    public void onSuccess(Object object) {
        this.onRecordsLoaded((MedicineRecordsResult) object);
    }
}
