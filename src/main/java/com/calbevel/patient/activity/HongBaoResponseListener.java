/*
 * Handles the reply to the HongBao request for HongBaoActivity. On success it appends the returned
 * winners to winnerList and stores my_prize and my_state as coupon and couponState. It then posts
 * message 0x01 to the activity handler; otherwise it passes the server message on under 0x02.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetHongbaoData.HongBaoData;
import com.calbevel.patient.net.data.GetHongbaoData.HongBaoWinner;

class HongBaoResponseListener implements BaseResponseListener {
  
  final HongBaoActivity activity;
  
  HongBaoResponseListener(HongBaoActivity activity){
    this.activity = activity;
  }

  public void onResponse(BaseRequestData reqData, int respCode, String respMsg, BaseResponse response) {
    // Success needs both respCode 0 and a non-null data body; if either is missing, the error
    // branch runs.
    if (respCode == 0 && response.data != null) {
      // Winners are appended, not replaced, so winnerList also keeps the entries from earlier
      // successful replies.
      for (HongBaoWinner winner : ((HongBaoData) response.data).winner_list) {
        activity.winnerList.add(winner);
      }
      activity.coupon = ((HongBaoData) response.data).my_prize;
      activity.couponState = ((HongBaoData) response.data).my_state;
      // The fields are set before the message is sent, so the handler reads the new values.
      activity.handler.sendEmptyMessage(0x01);
    } else {
      activity.handler.showMessage(0x02, respMsg);
    }
  }
}
