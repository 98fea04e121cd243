package com.calbevel.patient.net.data;

/**
 * An invited doctor with the coupons attached to that invitation.
 */
public class GetInviteDoctorListData$InviteDoctorItem {
   public String uid;
   public String head;
   public String real_name;
   public String nick_name;
   public String hospital;
   public String department;
   public String title;
   public String field;
   public String resume;
   public GetCouponsData$CouponsItemData[] coupon_list;
}
