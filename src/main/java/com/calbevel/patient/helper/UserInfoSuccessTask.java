/*
 * Posted after user info is saved; starts the chat-server login, which does nothing if loggingIn
 * was cleared meanwhile.
 */
package com.calbevel.patient.helper;

import com.calbevel.common.Logger;

class UserInfoSuccessTask implements Runnable {
	final UserInfoResponseListener listener;

	UserInfoSuccessTask(UserInfoResponseListener paramResponseListener) {
		this.listener = paramResponseListener;
	}

	@Override
	public void run() {
		Logger.log("LoginHelper", "getUserInfo success");
		this.listener.helper.loginHx();
	}

}
