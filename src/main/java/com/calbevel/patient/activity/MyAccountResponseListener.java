/*
 * Handles the account info response for MyAccountActivity. On success it stores the account on the
 * activity and in AccountManager, saves it, updates the user info cache and the cached states of
 * the visit and consult groups, then sends handler message 1. On failure it sends message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.util.Util;

class MyAccountResponseListener implements BaseRequest.BaseResponseListener {
	final MyAccountActivity activity;

	MyAccountResponseListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData requestData, int code, String msg, BaseResponse response) {
		// 请求成功
		if (code == 0) {
			activity.accountInfo = (AccountInfo) response.data;
			// uid 为 0 时使用当前登录账号的 uid
			if (activity.accountInfo.uid == 0) {
				// Example: if the response's uid is 0, it is replaced with the logged-in account's
				// uid before anything is cached, so the caches never store a zero uid from this
				// path.
				activity.accountInfo.uid = AccountManager.getInstance().getUid();
			}
			AccountManager.getInstance().setAccountInfo(activity.accountInfo);
			AccountManager.getInstance().saveAccountInfo();
			// 更新缓存中的用户信息
			UserInfoCache.getInstance().updateFromAccount(activity.accountInfo);
			// 更新问诊群状态和医生聊天群状态缓存，用于记录该群所对应的就诊状态和咨询状态
			if (activity.accountInfo.visit_info != null && !Util.isEmpty(activity.accountInfo.visit_info.easemob_group_id)) {
				// Each group state update is skipped when its info block or group id is missing,
				// so a missing visit block leaves the consult update unaffected.
				GroupInfoManager.getInstance().notifyGroupState(activity.accountInfo.visit_info.easemob_group_id, activity.accountInfo.visit_info.visit_state);
			}
			if (activity.accountInfo.consult_info != null && !Util.isEmpty(activity.accountInfo.consult_info.easemob_group_id)) {
				// The consult group goes through updateGroupState, whereas the visit group above
				// goes through notifyGroupState.
				GroupInfoManager.getInstance().updateGroupState(activity.accountInfo.consult_info.easemob_group_id, activity.accountInfo.consult_info.consult_state);
			}
			// Message 1 is sent only after all the caches are updated, so the handler sees the new
			// account everywhere.
			activity.handler.sendEmptyMessage(1);
		} else {
			// On failure, the activity's previous accountInfo and the caches stay as they were.
			activity.handler.sendEmptyMessage(2);
		}
	}
}
