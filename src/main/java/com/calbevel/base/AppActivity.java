package com.calbevel.base;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.calbevel.net.ApiListener;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.AuthorizedRequest;
import com.calbevel.net.LogoutAwareCallback;
import com.calbevel.net.NetworkRequest;
import com.calbevel.net.RequestQueueManager;
import com.calbevel.net.ResultCallback;
import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.activity.LogoutHintActivity;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.helper.ShortCutHelper;
import com.calbevel.patient.service.PushService;

public class AppActivity extends DialogActivity {

	/**
	 * Overload with no progress listener.
	 */
	public void request(ApiRequest request, final ResultCallback callback) {
		request(request, callback, null);
	}
	
	/**
	 * A null request is ignored. A null callback becomes a no-op one, so the wrapper chain always
	 * has a target. Each call is wrapped with authorization, and its callback with logout
	 * handling.
	 */
	public void request(ApiRequest request, final ResultCallback callback, ApiListener listener) {
		if (null != request) {
			ResultCallback cb = callback != null ? callback : new EmptyCallback(this);
			// The queue manager is fetched on the first request and reused after that.
			if (null == requestManager) {
				requestManager = RequestQueueManager.getInstance(this);
			}
			NetworkRequest networkRequest = new NetworkRequest(this, new AuthorizedRequest(request), new LogoutAwareCallback(cb));
			networkRequest.setListener(listener);
			requestManager.add(networkRequest);
		}
	}
	
	/**
	 * When no account is logged in, opens the logout hint screen with no transition animation and
	 * returns false. Callers should stop on false.
	 */
	protected boolean checkLogin() {
		boolean ret = true;
		if (!AccountManager.getInstance().isLogin()) {
			Intent intent = new Intent(this, LogoutHintActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
			ret = false;
		}
		return ret;
	}
	
	private RequestQueueManager requestManager;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    // The shortcut base count is the sum of single and group unread counts; for example, 3 and
	    // 2 give 5.
	    ShortCutHelper.getInstance().resetBaseCount(UnreadMessageManager.getInstance().getUnreadCount() + UnreadMessageManager.getInstance().getUnreadGroupCount());
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		PushService.cancelNotifications(this);
		MobclickAgent.onResume(this);
		EMChatManager.getInstance().activityResumed();
		SMTApplication.resetNotifyCounts();
	}
}
