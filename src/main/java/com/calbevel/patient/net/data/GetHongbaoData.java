/*
 * Requests one red packet by red_id and returns HongBaoData: its type, the requester's prize as a
 * coupon item and state, the winner and packet counts, and the winner list with each winner's
 * prize text and time.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetHongbaoData extends BaseRequestData {

    // 红包id
    public String red_id;

    @Override
    public Class getResponseDataClass() {
        return GetHongbaoData.HongBaoData.class;
    }

    public static class HongBaoData extends BaseResponseData {
       public int red_type;
       public String red_id;
       public GetCouponsData.CouponsItemData my_prize;
       public int my_state;
       public int winner_num;
       public int red_num;
       public GetHongbaoData.HongBaoWinner[] winner_list;
    }

    public static class HongBaoWinner {
       public String uid;
       public String nick_name;
       public String head;
       public String real_name;
       public String prize;
       public long time;
    }
}
