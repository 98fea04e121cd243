package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of invites. Doctors and patients arrive in separate arrays.
 */
public class GetInviteListData$InviteListData extends BaseResponseData {
    public int hasnext;
    public int total_num;
    public GetInviteListData$InviteListItem[] doctor_list;
    public GetInviteListData$InviteListItem[] patient_list;
}
