/*
 * Handles the reply to an account-info request for AccountInfoActivity. On success it stores the
 * returned AccountInfo on the activity, syncs it into the local account, the user cache and the
 * group states, then signals the activity's handler. Success posts message 1 and failure posts
 * message 2, so the follow-up UI work happens in the activity's handler.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.util.Util;

class AccountInfoResponseListener implements BaseRequest.BaseResponseListener {

    final AccountInfoActivity activity;

    AccountInfoResponseListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse response) {
        // Error code 0 means success; any other code skips every update and only posts message 2.
        if (0 == errorCode) {
            activity.accountInfo = (AccountInfo) response.data;

            // A uid of 0 in the reply is replaced with the uid the activity asked for, so the
            // account and cache updates below key on the right user.
            if (0 == activity.accountInfo.uid) {
                activity.accountInfo.uid = activity.uid;
            }

            // 若是自己个人中心页面，更新本地账号信息
            if (AccountManager.getInstance().isCurrentUid(activity.uid)) {
                AccountManager.getInstance().setAccountInfo(activity.accountInfo);
                AccountManager.getInstance().saveAccountInfo();
                AnalyticsTracker.getInstance().trackAccountType(activity, 0);
            } else {
                // Analytics type 0 is the viewer's own account; for other users, user_type 0 maps
                // to 1 and any other user_type, say 3, maps to 2.
                int type = activity.accountInfo.user_type == 0 ? 1 : 2;
                AnalyticsTracker.getInstance().trackAccountType(activity, type);
            }

            // 更新用户信息Cache
            UserInfoCache.getInstance().updateFromAccount(activity.accountInfo);

            // 顺带更新问诊和就诊状态
            if (null != activity.accountInfo.visit_info && !Util.isEmpty(activity.accountInfo.visit_info.easemob_group_id)) {
                // A group state is pushed only when that section exists and has a non-empty group
                // id; visit state goes through notifyGroupState, consult state through
                // updateGroupState.
                GroupInfoManager.getInstance().notifyGroupState(activity.accountInfo.visit_info.easemob_group_id,
                        activity.accountInfo.visit_info.visit_state);
            }
            if (null != activity.accountInfo.consult_info && !Util.isEmpty(activity.accountInfo.consult_info.easemob_group_id)) {
                GroupInfoManager.getInstance().updateGroupState(activity.accountInfo.consult_info.easemob_group_id,
                        activity.accountInfo.consult_info.consult_state);
            }

            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
