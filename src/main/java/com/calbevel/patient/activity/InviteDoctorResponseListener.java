/*
 * Handles the send-invite reply for doctors. On success it stores remain_invite_num on the
 * activity and in AccountManager, then posts 0x01. respCode 208 posts 0x03, and any other outcome,
 * including code 0 with no data, shows the server message under 0x02.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.SendInviteData.InviteResult;

class InviteDoctorResponseListener implements BaseResponseListener {
  
  final InviteDoctorActivity activity;
  
  InviteDoctorResponseListener(InviteDoctorActivity activity){
    this.activity = activity;
  }

  public void onResponse(BaseRequestData reqData, int respCode, String respMsg, BaseResponse response) {
    if (respCode == 0 && response.data != null) {
      // The activity's count and the shared AccountManager count are set from the same value
      // before the handler message goes out, so both agree when the handler runs.
      activity.inviteCount = ((InviteResult) response.data).remain_invite_num;
      AccountManager.getInstance().setRemainInviteDoctorNum(((InviteResult) response.data).remain_invite_num);
      activity.handler.sendEmptyMessage(0x01);
    } else if (respCode == 208) {
      activity.handler.sendEmptyMessage(0x03);
    } else {// 其他
      activity.handler.showMessage(0x02, respMsg);
    }
  }
  
}
