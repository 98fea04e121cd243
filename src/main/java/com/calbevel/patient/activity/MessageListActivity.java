/*
 * Shows a paged list of messages of one type for the signed-in user. handleIntent reads the
 * message type and push flag, resets paging, builds a first-page request and registers it. Replies
 * come back through handleMessage, which hands the shared messages list to the adapter and hides
 * the loading view. onLoadMore reuses the same request object for later pages. onNewIntent clears
 * the list and starts again through handleIntent, and back navigation depends on whether the
 * screen was opened from a push.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.MessageListAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetMessageListData;

import java.util.ArrayList;

public class MessageListActivity extends BaseListActivity {

	private boolean fromPush;
	GetMessageListData requestData;
	private int pageIndex = 0;
	int pageCount = 0;
	int msgType;
	ArrayList messages = new ArrayList();
	private BaseRequest request = null;

	@Override
	protected void handleIntent(Intent intent) {
		if (intent != null) {
			msgType = intent.getIntExtra("intent.msg.type", 0);
			fromPush = intent.getBooleanExtra("intent.from_push", false);
		}
		
		adapter = new MessageListAdapter(this);
		pageIndex = 0;
		pageCount = 0;

		requestData = new GetMessageListData();
		requestData.page_flag = 0;
		requestData.page_id = 0;
		requestData.page_time = 0;
		requestData.message_type = msgType;
		requestData.to_uid = String.valueOf(AccountManager.getInstance()
				.getUid());

		request = ApiClient.getInstance().getMessageList(requestData,
				new MessageListResponseListener(this));
		this.addRequest(request);
	}

	@Override
	protected void onItemSelected(Object data, int position) {
		onItemClick((GetMessageListData.MessageItemData) data, position);
	}

	protected void onItemClick(GetMessageListData.MessageItemData data,
			int position) {

	}

	@Override
	protected void loadData() {
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftClickListener(new MessageListBackClickListener(this));
		titleBar.setCenterText(R.string.message_title);
	}

	@Override
	public void onLoadMore() {
		// The lock and check allow one more-load per page. Right after handleIntent both counters
		// are 0, so 0 != -1 returns. Once pageCount is 1, pageIndex 0 passes and is set to 1, and
		// later calls return until pageCount reaches 2.
		synchronized (this) {
			if (pageIndex != pageCount - 1)
				return;
			pageIndex = pageCount;
			request.doGetMore(requestData);
		}
	}

	@Override
	public void onRetry() {
		if (request != null)
			request.retry();
	}

	@Override
	public void onBackPressed() {
		// The pending request is cancelled before any navigation. When not opened from a push, the
		// screen just closes with a slide. From a push, type 1 opens home on tab 0 and type 2
		// opens the coupons screen; any other type only cancels, and the screen stays open.
		if (request != null) {
			request.cancelRequest();
		}
		if (!fromPush) {
			this.finish();
			this.overridePendingTransition(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		} else {
			if (msgType == 1) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("intent.home.keep.tab", true);
				intent.putExtra("intent.home.tab", 0);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_right_exit);
			} else if(msgType == 2){
		
				MyCouponsActivity.start(this);
				this.finish();
				this.overridePendingTransition(R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_right_exit);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		pageName = "MessageListActivity";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents carrying INTENT_TARGET reload; any other new intent leaves the current list
		// and request as they are.
		if (intent != null && intent.hasExtra("INTENT_TARGET")) {
			this.messages.clear();
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.showLoading();
			}
			handleIntent(intent);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {// 加载数据成功

			// For type 2, each successful load, first page or more, resets the account's notice
			// count.
			if (msgType == 2) {
				AccountManager.getInstance().clearNoticeCount();
			}
			
			if(loadingView != null)
			loadingView.setVisibility(View.GONE);
			adapter.setList(messages);
			adapter.notifyDataSetChanged();
		}
			break;
		case 2: { // 加载数据失败
			listView.onLoadFailed();
			if (loadingView != null)
				loadingView.showError();
		}
			break;
		case 3: { // 加载更多数据成功
			if (msgType == 2) {
				AccountManager.getInstance().clearNoticeCount();
			}
			listView.onLoadMoreSucceed();
			if(loadingView != null)
			loadingView.setVisibility(View.GONE);
			adapter.setList(messages);
			adapter.notifyDataSetChanged();
		}
			break;
		}
	}
}
