package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * State of a red packet: the caller's own prize as a coupon, the winner count and the list of
 * winners.
 */
public class GetHongbaoData$HongBaoData extends BaseResponseData {
   public int red_type;
   public String red_id;
   public GetCouponsData$CouponsItemData my_prize;
   public int my_state;
   public int winner_num;
   public int red_num;
   public GetHongbaoData$HongBaoWinner[] winner_list;
}
