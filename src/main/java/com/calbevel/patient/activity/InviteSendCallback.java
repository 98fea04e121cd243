/*
 * Confirmation callback for sending an invite to one phone number. On confirm it shows a loading
 * message and builds SendInviteData from the current uid, the list's userType and the phone. It
 * sends this through ApiClient, and InviteSendResponseListener handles the reply; cancel does
 * nothing.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.SendInviteData;
import com.calbevel.widget.dialog.ChatOptionCallback;

class InviteSendCallback implements ChatOptionCallback {
  
  final InviteUserListActivity activity;
  final String phone;
  
  InviteSendCallback(InviteUserListActivity activity, String phone){
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  public void onConfirm() {
    activity.showLoading(activity.getString(R.string.invite_sending_msg));
    SendInviteData reqData = new SendInviteData();
    reqData.reminder = 1;
    reqData.uid = AccountManager.getInstance().getUid();
    reqData.user_type = activity.userType;
    reqData.phone = phone;
    // The same sendPatientInvite call is used for both user types, which differ only in user_type.
    // The returned request is registered with the activity through addRequest.
    BaseRequest request = ApiClient.getInstance().sendPatientInvite(reqData, new InviteSendResponseListener(this));
    activity.addRequest(request);
  }

  @Override
  public void onCancel() {
    // do nothing
  }
}
