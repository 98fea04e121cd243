package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * List of invited doctors. This reply has no paging fields.
 */
public class GetInviteDoctorListData$InviteDoctorListData extends BaseResponseData {
   public GetInviteDoctorListData$InviteDoctorItem[] doctor_list;
}
