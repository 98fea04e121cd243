/*
 * Reloads the cached account from AccountManager and shows its avatar and nickname in
 * MyAccountActivity's header.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.AppConfig;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.image.ImageLoader;

class MyAccountHeadRunnable implements Runnable {
	final MyAccountActivity activity;

	MyAccountHeadRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 刷新显示本人头像和昵称
		activity.accountInfo = AccountManager.getInstance().getAccountInfo();
		if (activity.headView != null) {
			// Any exception from the image load is swallowed, so the nickname below is still set.
			try {
				// The avatar is requested at AppConfig.avatarSmallSize.
				ImageLoader.getInstance().displayImage(activity.headView, activity.accountInfo.head, AppConfig.avatarSmallSize);
			} catch (Exception e) {
			}
		}
		if (activity.nameView != null)
			activity.nameView.setText(activity.accountInfo.nick_name);
	}
}
