/*
 * Handles the reply to AccountStateCheckingActivity's accept-invite request. On return code 0 it
 * stores any returned coupon list on the activity and sends handler message 3; on any other code
 * it passes message 4 and the server's user message to the handler.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.AcceptInviteData;

class AccountStateAcceptInviteListener implements BaseRequest.BaseResponseListener {
    final AccountStateCheckingActivity activity;

    AccountStateAcceptInviteListener(AccountStateCheckingActivity accountStateCheckingActivity) {
        this.activity = accountStateCheckingActivity;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int returnCode, String userMessage, BaseResponse response) {
        if (returnCode == 0) {
            // Missing response data or a null coupon_list leaves the activity's previous coupons
            // unchanged.
            if (!(response.data == null || ((AcceptInviteData.AcceptInviteResponse) response.data).coupon_list == null)) {
                this.activity.coupons = ((AcceptInviteData.AcceptInviteResponse) response.data).coupon_list;
            }
            this.activity.handler.sendEmptyMessage(3);
            return;
        }
        this.activity.handler.showMessage(4, userMessage);
    }
}
