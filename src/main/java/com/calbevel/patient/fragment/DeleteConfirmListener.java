/*
 * Callback for the delete-doctor confirm dialog. On confirm it sends a delete-relation request
 * carrying the doctor's uid and the signed-in account's uid as a string. Cancel does nothing.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.DelDoctorData;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.widget.dialog.ChatOptionCallback;

class DeleteConfirmListener implements ChatOptionCallback {
    final DoctorListFragment fragment;
    final GetMyDoctorListData.DoctorItemData doctor;

    DeleteConfirmListener(DoctorListFragment fragment, GetMyDoctorListData.DoctorItemData doctor) {
        this.fragment = fragment;
        this.doctor = doctor;
    }

    @Override
    public void onConfirm() {
        // The reply goes to a DataResponseListener built from this object, which gives it access
        // to the package-visible fragment and doctor fields kept here.
        ApiClient.getInstance().deleteDoctorRelation(new DelDoctorData(this.doctor.uid, String.valueOf(AccountManager.getInstance().getUid())), new DataResponseListener(this));
    }

    @Override
    public void onCancel() {
    }
}
