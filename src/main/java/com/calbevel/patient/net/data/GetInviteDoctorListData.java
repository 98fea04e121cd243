package com.calbevel.patient.net.data;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequestData;

public class GetInviteDoctorListData extends BaseRequestData {

    /**
     * Filled from AccountManager when the request is built, so it sends the account that is active
     * at that moment.
     */
    public String account = AccountManager.getInstance().getAccountInfo().account;

    @Override
    public Class getResponseDataClass() {
        return GetInviteDoctorListData$InviteDoctorListData.class;
    }
}
