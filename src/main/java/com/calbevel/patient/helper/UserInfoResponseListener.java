/*
 * Handles the user info response in the login chain. On success it stores the account info,
 * filling a missing uid from LoginHelper, saves it, clears modules and posts UserInfoSuccessTask
 * to continue with the chat login. A failure passes code 106 and the server's error message to the
 * activity handler.
 */
package com.calbevel.patient.helper;

import com.calbevel.common.Logger;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.AccountInfo;

class UserInfoResponseListener implements BaseResponseListener {
	final LoginHelper helper;

	UserInfoResponseListener(LoginHelper helperParam) {
		this.helper = helperParam;
	}

	@Override
	public void onResponse(BaseRequestData requestData, int errno, String errmsg, BaseResponse response) {
		if (errno == 0) {
			AccountInfo localAccountInfo = (AccountInfo) response.data;
			// A uid of 0 counts as absent: with login uid 1234, the saved info gets 1234.
			if (localAccountInfo.uid == 0L) {
				localAccountInfo.uid = this.helper.uid;
			}
			AccountManager.getInstance().setAccountInfo(localAccountInfo);
			AccountManager.getInstance().saveAccountInfo();
			AccountManager.getInstance().clearModules();
			this.helper.activityHandler.post(new UserInfoSuccessTask(this));
		} else {
			Logger.log("LoginHelper", "getUserInfo fail");
			this.helper.activityHandler.showMessage(106, errmsg);
		}
	}

}
