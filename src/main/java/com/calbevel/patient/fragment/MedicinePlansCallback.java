/*
 * Receives the result of the plans request sent by MedicinePlansFragment.beginLoading. A non-null
 * result is stored in MedicinePlanManager, which the fragment observes. A null result or a failure
 * sets the fragment's static canRequest back to true, so the next beginLoading sends again.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.chat.MedicinePlanManager;

class MedicinePlansCallback
        implements ResultCallback {
    final MedicinePlansFragment fragment;

    MedicinePlansCallback(MedicinePlansFragment medicineFragment) {
        this.fragment = medicineFragment;
    }

    public void onPlansLoaded(MedicinePlansResult result) {
        if (result != null) {
            MedicinePlanManager.getInstance().addOrUpdateRecords(result.getItems());
        } else {
            MedicinePlansFragment.canRequest = true;
        }
    }

    @Override
    public void onFailure(int recorddata, String string) {
        MedicinePlansFragment.canRequest = true;
    }

    @Override
    public void onSuccess(Object object) {
        this.onPlansLoaded((MedicinePlansResult) object);
    }
}
