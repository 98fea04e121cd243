/*
 * Posted to the activity handler after a successful server login; runs the user info request, the
 * chain's next step.
 */
package com.calbevel.patient.helper;

import com.calbevel.common.Logger;

class LoginSuccessTask implements Runnable {
	final LoginResponseListener listener;

	LoginSuccessTask(LoginResponseListener paramResponseListener) {
		this.listener = paramResponseListener;
	}

	@Override
	public void run() {
		Logger.log("LoginHelper", "loginAccount success, start getUserInfo");
		this.listener.helper.fetchUserInfo();

	}

}
