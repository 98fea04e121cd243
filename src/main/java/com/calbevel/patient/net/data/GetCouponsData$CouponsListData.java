package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of coupons. hasnext is an int flag.
 */
public class GetCouponsData$CouponsListData extends BaseResponseData {
  public int total_num;
  public int hasnext;
  public GetCouponsData$CouponsItemData[] coupon_list;
}
