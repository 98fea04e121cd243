/*
 * Handles the reply to an invite sent from the list. respCode 0 posts 0x04 to the list activity's
 * handler, and any other code shows the server message under 0x05. Unlike the form listeners,
 * success here does not require a data body.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class InviteSendResponseListener implements BaseResponseListener {
  
  final InviteSendCallback owner;
  
  InviteSendResponseListener(InviteSendCallback owner){
    this.owner = owner;
  }

  public void onResponse(BaseRequestData reqData, int respCode, String respMsg, BaseResponse response) {
    if (respCode == 0) {
      owner.activity.handler.sendEmptyMessage(0x04);
    } else {// 其他
      owner.activity.handler.showMessage(0x05, respMsg);
    }
  }
}
