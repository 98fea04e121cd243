/*
 * Handles the invite doctor list reply for AccountStateCheckingActivity. A successful reply with
 * at least one doctor sends handler message 1; a failure code, missing data, or a null or empty
 * doctor list sends message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetInviteDoctorListData;

class AccountStateInviteResponseListener implements BaseRequest.BaseResponseListener {
    final AccountStateCheckingActivity activity;

    AccountStateInviteResponseListener(AccountStateCheckingActivity accountStateCheckingActivity) {
        this.activity = accountStateCheckingActivity;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int returnCode, String userMessage, BaseResponse response) {
        if (returnCode != 0 || response.data == null) {
            this.activity.handler.sendEmptyMessage(2);
            return;
        }
        // The list is stored before it is checked, so a null or empty reply still replaces any
        // doctors held from an earlier call.
        this.activity.doctors = ((GetInviteDoctorListData.InviteDoctorListData) response.data).doctor_list;
        if (this.activity.doctors == null || this.activity.doctors.length == 0) {
            this.activity.handler.sendEmptyMessage(2);
        } else {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
