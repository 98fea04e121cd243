/*
 * Handles the server login response. On errno 0 it parses the returned uid, stores uid and token
 * in AccountManager, requests console data and posts LoginSuccessTask to the activity handler, so
 * the user info request starts from there. A nonzero errno, or a uid that is not a number, sends
 * message 102 with errno in arg1.
 */
package com.calbevel.patient.helper;

import android.os.Message;

import com.calbevel.common.Logger;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.DoLoginData;

class LoginResponseListener implements BaseResponseListener {
	final LoginHelper helper;

	LoginResponseListener(LoginHelper helperParam) {
		this.helper = helperParam;
	}

	@Override
	public void onResponse(BaseRequestData requestData, int errno, String errmsg, BaseResponse response) {
		if (errno == 0) {
			try {
				// The uid arrives as a string; a value such as "abc" throws here, before
				// AccountManager is touched.
				this.helper.uid = Long.valueOf(((DoLoginData.LoginData) response.data).uid);
				AccountManager.getInstance().setUid(this.helper.uid);
				AccountManager.getInstance().setToken(((DoLoginData.LoginData) response.data).skey);
				PreferencesManager.getInstance().requestConsoleData();
				this.helper.activityHandler.post(new LoginSuccessTask(this));
			} catch (NumberFormatException localNumberFormatException) {
				localNumberFormatException.printStackTrace();
				Logger.log("LoginHelper", "loginAccount fail");
				Message localMessage = Message.obtain();
				localMessage.what = 102;
				// On this path errno is 0, so message 102 with arg1 0 marks an unparsable uid
				// rather than a server error.
				localMessage.arg1 = errno;
				this.helper.activityHandler.sendMessage(localMessage);
			}
		} else {
			Logger.log("LoginHelper", "loginAccount fail");
			Message localMessage = Message.obtain();
			localMessage.what = 102;
			localMessage.arg1 = errno;
			this.helper.activityHandler.sendMessage(localMessage);
		}

	}

}
