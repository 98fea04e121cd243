/*
 * Requests a doctor list for the logged-in account. Each returned doctor has profile text and a
 * list of the Parcelable coupon items.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetInviteDoctorListData extends BaseRequestData {

    /**
     * Read from AccountManager when the request object is created, so account info must already be
     * loaded; a null getAccountInfo() result would throw here.
     */
    public String account = AccountManager.getInstance().getAccountInfo().account;

    @Override
    public Class getResponseDataClass() {
        return GetInviteDoctorListData.InviteDoctorListData.class;
    }

    public static class InviteDoctorItem {
       public String uid;
       public String head;
       public String real_name;
       public String nick_name;
       public String hospital;
       public String department;
       public String title;
       public String field;
       public String resume;
       public GetCouponsData.CouponsItemData[] coupon_list;
    }

    public static class InviteDoctorListData extends BaseResponseData {
       public GetInviteDoctorListData.InviteDoctorItem[] doctor_list;
    }
}
