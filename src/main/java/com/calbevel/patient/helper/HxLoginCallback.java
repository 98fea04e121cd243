/*
 * Handles the result of the chat-server login, the last step of LoginHelper's login chain. A
 * failure sends message 104 to the activity handler. On success, if LoginHelper.loggingIn was
 * cleared meanwhile, the chat session is logged out again; otherwise the account is marked logged
 * in, chat groups, conversations and the blacklist are loaded, and message 103 is sent.
 */
package com.calbevel.patient.helper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.calbevel.common.Logger;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.GroupInfoManager;

class HxLoginCallback implements EMCallBack {
	final LoginHelper helper;
	/**
	 * The chat password derived from the uid, reused here to log in AccountManager.
	 */
	final String md5;

	HxLoginCallback(LoginHelper helperParam, String md5Param) {
		this.helper = helperParam;
		this.md5 = md5Param;
	}

	@Override
	public void onError(int p1, String p2) {
		Logger.log("LoginHelper", "loginHx fail");
		this.helper.activityHandler.sendEmptyMessage(104);

	}

	@Override
	public void onProgress(int p1, String p2) {

	}

	@Override
	public void onSuccess() {
		if (!this.helper.loggingIn) {
			Logger.log("LoginHelper", "cancel login, logout hx");
			EMChatManager.getInstance().logout();
		} else {
			// Cleared first, so the attempt counts as finished and a later loginHx call does
			// nothing until login starts a new one.
			this.helper.loggingIn = false;
			AccountManager.getInstance().login(
					String.valueOf(this.helper.uid), this.md5);

			// A failure here skips the remaining loads in this block but is only printed; group
			// info loading, the account refresh and message 103 still follow.
			try {
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				EMContactManager.getInstance().saveBlackList(
						EMContactManager.getInstance()
								.getBlackListUsernamesFromServer());
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			GroupInfoManager.getInstance().loadHXGroups();
			Logger.log("LoginHelper", "loginHx success");
			AccountManager.getInstance().refreshAccountInfo();
			this.helper.activityHandler.sendEmptyMessage(103);
		}
	}

}
