/*
 * Lets the user pick a chat target for sharing a health record, a diet entry or forwarded text,
 * then confirms and sends it. The static starters pack the text to forward and record-specific
 * extras into an intent. initFromIntent reads them back, sets shareType from whichever extra is
 * present, and starts the first list request that shareMode selects. Results arrive as handler
 * messages: some chain the next request (message 3 asks for followers, 12 asks for doctors), and
 * each success rebuilds the flat item array from the four lists. The userLoaded and consultLoaded
 * flags stop those chained requests from being issued twice.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.GroupDataListener;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.chat.UserInfoCallback;
import com.calbevel.patient.data.FingerBloodRecordsData;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.data.GetConsultListData;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.ArrayList;
import java.util.List;

public class SelectShareActivity extends PatientBaseActivity implements GroupDataListener, UserInfoCallback, ListLoaderListener
{
	BaseRequest request;
	BaseRequestData requestData;

	ArrayList groupItems = new ArrayList();
	ArrayList userItems = new ArrayList();
	ArrayList doctorItems = new ArrayList();
	ArrayList consultItems = new ArrayList();
	
	SelectItem[] items;
	
	private LoadingView loadingView;
	private LoadingListView listView;
	SelectListAdapter adapter;
	
	private ConfirmDialog shareDialog;
	
	String sessionForward;			//转发的消息列表，以字条串形式给出
	int msgType;
	int shareType;
	Intent intent;
	
	private int shareMode = 0;		//没有提供该变量：0，默认。值为1：只显示群组，值为2：加载会诊与医生列表
	/**
	 * Writes each record's type, value and unit on its own line under a heading. Every pass
	 * overwrites the same id extra, so the intent ends up holding only the last record's id. With
	 * an empty list no id extra is added at all, and initFromIntent then does not set shareType to
	 * 1.
	 */
	public static void startFingerBloodShare(Context context, int shareMode, long time, List data){
		Intent sendIntent = new Intent(context, SelectShareActivity.class);
		StringBuilder sb = new StringBuilder();
		sb.append(context.getString(R.string.record_finger_blood_forward));
		for(FingerBloodRecordsData record: (List<FingerBloodRecordsData>) data){
			sb.append(record.getType()).append(" ").append(record.getData()).append(context.getString(R.string.record_finger_blood_unit)).append("\n");
			sendIntent.putExtra("message.finger.blood.id", record.getRecordID());
		}
		sendIntent.putExtra("intent.share.mode", shareMode);
		sendIntent.putExtra("intent.session.forward", sb.toString().trim());
		sendIntent.putExtra("intent.msg.type", 1);
		sendIntent.putExtra("message.finger.blood.time", time);
		sendIntent.putExtra("message.finger.blood.uid", String.valueOf(AccountManager.getInstance().getUid()));
		context.startActivity(sendIntent);
	}
	
	private int currentPage = 0;		//当前服务器端加载的page count
	int pageCount = 0;					//服务器端总的page count
	
	private boolean userLoaded = false;
	private boolean consultLoaded = false;
	
	/**
	 * Flattens the four lists into one adapter array. A header item goes before each non-empty
	 * list, always in the order groups, followers, doctors, consults. For example, 2 groups, no
	 * followers, 3 doctors and no consults give 2 + 3 + 2 headers = 7 slots: header 0, two items
	 * of type 1, header 5, then three items of type 7. The count must match the writes below
	 * exactly, or the array overflows or is left with null slots.
	 */
	private void buildItems(){
		boolean group = groupItems.size() > 0;
		boolean user = userItems.size() > 0;
		boolean doctor = doctorItems.size() > 0;
		boolean consult = consultItems.size() > 0;
		int count = groupItems.size();
		count += userItems.size();
		count += doctorItems.size();
		count += consultItems.size();
		if(group){
			count += 1;
		}
		if(user){
			count += 1;
		}
		if(doctor){
			count += 1;
		}
		if(consult){
			count += 1;
		}
		items = new SelectItem[count];
		int index = 0;
		if(group){
			items[index] = new SelectItem(0, null);
			index++;
		}
		for(GroupDataItem item: (ArrayList<GroupDataItem>) groupItems){
			items[index] = new SelectItem(1, item);
			index++;
		}
		if(user){
			items[index] = new SelectItem(2, null);
			index++;
		}
		for(UserInfoDataItem item: (ArrayList<UserInfoDataItem>) userItems){
			items[index] = new SelectItem(3, item);
			index++;
		}
		if(doctor){
			items[index] = new SelectItem(5, null);
			index++;
		}
		for(SelectTeamEntry item: (ArrayList<SelectTeamEntry>) doctorItems){
			items[index] = new SelectItem(7, item);
			index++;
		}
		if(consult){
			items[index] = new SelectItem(4, null);
			index++;
		}
		for(SelectTeamEntry item: (ArrayList<SelectTeamEntry>) consultItems){
			items[index] = new SelectItem(6, item);
			index++;
		}
		// Once the items are set, hiding the loading view reveals the list.
		adapter.setArray(items);
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each request method stores its call in the request field, which onLoadMore and onRetry act
	 * on, so only the most recent call can be paged or retried.
	 */
	private void requestGroupList(){
		GetGroupListData requestData = new GetGroupListData(String.valueOf(AccountManager.getInstance().getUid()));
		request = ApiClient.getInstance().getGroupList(requestData, new ShareGroupListResponseListener(this));
		addRequest(request);
	}
	
	private void requestUserInfo(){
		GetUserInfoListData requestData = new GetUserInfoListData();
		requestData.to_uid = AccountManager.getInstance().getUid();
		request = ApiClient.getInstance().getFollowerList(requestData, new ShareUserListResponseListener(this));
		addRequest(request);
	}
	
	/**
	 * Doctors and consults are requested from the start, with every paging field set to zero.
	 */
	private void requestDoctors(){
		GetMyDoctorListData data = new GetMyDoctorListData();
		data.to_uid = String.valueOf(AccountManager.getInstance().getUid());
		data.page_flag = 0;
		data.page_id = 0L;
		data.page_time = 0L;
		request = ApiClient.getInstance().getMyDoctorList(data, new ShareDoctorListResponseListener(this));
	}
	
	private void requestConsults(){
		GetConsultListData data = new GetConsultListData();
		data.to_uid = String.valueOf(AccountManager.getInstance().getUid());
		data.page_flag = 0;
		data.page_id = 0L;
		data.page_time = 0L;
		request = ApiClient.getInstance().getConsultList(data, new ShareConsultListResponseListener(this));
	}
	
	/**
	 * Only positive readings get a line in the text, so a value of 0 or below is left out. For
	 * high 120, low 0 and heart rate 70, the text holds the heading, the systolic line and the
	 * heart-rate line. Trimming drops the final newline, and the raw values also go in as separate
	 * extras.
	 */
	public static void startBloodPressureShare(Context context, int shareMode, String id, int high, int low, int time, int heartRate, String remarks){
		StringBuilder sb = new StringBuilder();
		sb.append("分享我的血压记录:\n");
		if(high > 0){
			sb.append("收缩压:" + high + "mmHg\n");
		}
		if(low > 0){
			sb.append("舒张压:" + low + "mmHg\n");
		}
		if(heartRate > 0){
			sb.append("心率:" + heartRate + "次/分\n");
		}
		if(!Util.isEmpty(remarks)){
			sb.append(remarks + "\n");
		}
		Intent intent = new Intent();
		intent.putExtra("intent.share.mode", shareMode);
		intent.putExtra("intent.session.forward", sb.toString().trim());
		intent.putExtra("message.blood.pressure.id", id);
		intent.putExtra("message.blood.pressure.high", high);
		intent.putExtra("message.blood.pressure.low", low);
		intent.putExtra("message.blood.pressure.time", time);
		intent.putExtra("message.blood.pressure.heart.rate", heartRate);
		intent.putExtra("message.blood.pressure.remarks", remarks);
		intent.setClass(context, SelectShareActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The forwarded text is just the prefix plus word; period, time, calories and image travel
	 * only as extras.
	 */
	public static void startDietShare(Context context, int shareMode, String id, String period,
			int timestamp, String word, String img, int calories){
		Intent intent = new Intent();
		intent.putExtra("intent.share.mode", shareMode);
		intent.putExtra("intent.session.forward", "分享饮食: " + word);
		intent.putExtra("message.diet.id", id);
		intent.putExtra("message.diet.meal", period);
		intent.putExtra("message.diet.time", timestamp);
		intent.putExtra("message.diet.word", word);
		intent.putExtra("message.diet.calories", calories);
		intent.putExtra("message.diet.img", img);
		intent.setClass(context, SelectShareActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Builds a new dialog on every call. It shows sessionForward as its message, and its confirm
	 * action forwards that text to the given uid and chat type.
	 */
	final void showSendDialog(String uid, int chatType){
		shareDialog = new ConfirmDialog(this, 
				new ForwardMsgTask(this, uid, chatType), 
				sessionForward, 
				getString(R.string.cancel), 
				getString(R.string.send));
		if(!shareDialog.isShowing()){
			shareDialog.show(Gravity.CENTER);
		}
	}
	
	private void initTitle(){
		CommonTitle title = (CommonTitle) findViewById(R.id.select_share_title);
		title.setLeftText(R.string.cancel);
		title.setLeftClickListener(new ShareCloseClickListener(this));
		// shareType 3 is set when the intent carries an account uid, which changes the title from
		// share to recommend.
		if(shareType == 3){
			title.setCenterText(R.string.recommend_to);
		} else {
			title.setCenterText(R.string.share_to);
		}
	}
	
	private void initViews(){
		loadingView = (LoadingView) findViewById(R.id.select_share_loading_view);
		loadingView.setRetryListener(new ShareRetryClickListener(this));
		listView = (LoadingListView) findViewById(R.id.select_share_list_view);
		listView.setLoaderListener(this);
		adapter = new SelectListAdapter(this, this);
		listView.setAdapter(adapter);
		if(adapter.getCount() > 0){
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Codes 1, 4, 7 and 10 rebuild the list and try the next page. Codes 2, 5, 8 and 11 mark the
	 * load as failed and show the retry view. Codes 6 and 9 rebuild and end loading, while 3 and
	 * 12 chain to the next list.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
		case 4:
		case 7:
		case 10:
			buildItems();
			onLoadMore();
			break;
		case 2:
		case 5:
		case 8:
		case 11:
			listView.onLoadFailed();
			if(loadingView != null){
				loadingView.showError();
			}
			break;
		case 3:
			// With shareMode 1 only groups are shown, so loading ends here instead of fetching
			// followers.
			if(shareMode == 1){
				buildItems();
				listView.onLoadFinished();
				break;
			}
			// userLoaded makes a repeated message 3 do nothing, so followers are requested at most
			// once.
			if(userLoaded){
				break;
			}
			userLoaded = true;
			buildItems();
			requestUserInfo();
			break;
		case 6:
			buildItems();
			listView.onLoadFinished();
			break;
		case 9:
			buildItems();
			listView.onLoadFinished();
			break;
		case 12:
			// In shareMode 2 consults load first; this flag makes sure doctors are then requested
			// only once.
			if(consultLoaded){
				break;
			}
			consultLoaded = true;
			buildItems();
			requestDoctors();
			break;
		}
	}
	
	@Override
	public void onComplete() {
		// Both callbacks are posted to the UI thread so the list is refreshed there, whatever
		// thread the callback runs on.
		runOnUiThread(new RefreshSelectListRunnable(this));
	}
	
	@Override
	public void onGroupDataChanged() {
		runOnUiThread(new SelectShareGroupDataRunnable(this));
	}

	/**
	 * The extras are checked in a fixed order, so an intent holding several of them takes the
	 * first match; with none, shareType stays 0. shareMode 2 starts with consults, 0 and 1 start
	 * with groups, and any other value goes straight to message 3, which requests followers.
	 */
	protected void initFromIntent() {
		intent = getIntent();
		if(intent != null){
			shareMode = intent.getIntExtra("intent.share.mode", 0);
			sessionForward = intent.getStringExtra("intent.session.forward");
			if(intent.hasExtra("message.finger.blood.id")){
				shareType = 1;
			} else if(intent.hasExtra("intent.account.uid")){
				shareType = 3;
			} else if(intent.hasExtra("browser.url")){
				shareType = 20;
			} else if(intent.hasExtra("message.diet.id")){
				shareType = 4;
			} else if(intent.hasExtra("message.blood.pressure.id")){
				shareType = 5;
			}
			msgType = intent.getIntExtra("intent.msg.type", 0);
		}
		if(shareMode == 2){
			requestConsults();
		} else if(shareMode == 0 || shareMode == 1){
			requestGroupList();
		} else {
			handler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * A page is fetched only when the last loaded page is one before the total. Setting
	 * currentPage to pageCount first blocks repeat calls until it is moved again. With both at 0
	 * the test is 0 == -1, so nothing is sent. The synchronized block stops two callers from both
	 * passing the test.
	 */
	@Override
	public void onLoadMore() {
		synchronized(this){
			if(currentPage == pageCount - 1){
				currentPage = pageCount;
				request.doGetMore(requestData);
			}
		}
	}
	
	@Override
	public void onRetry() {
		// Retries whichever request was issued last; nothing happens before any request exists.
		if(request != null){
			request.retry();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with the top-down one.
		overridePendingTransition(0, R.anim.anim_from_top_down);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		pageName = "SelectShareActivity";
		super.onCreate(arg0);
		setContentView(R.layout.activity_select_share);
		
		// Both listeners are registered before any request starts and removed in onDestroy. They
		// are held by singletons, so skipping the removal would keep calls reaching a destroyed
		// activity.
		UserInfoCache.getInstance().addListener(this);
		GroupInfoManager.getInstance().addListener(this);
		
		// initFromIntent must run before initTitle, which reads the shareType it sets.
		initFromIntent();
		initTitle();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserInfoCache.getInstance().removeListener(this);
		GroupInfoManager.getInstance().removeListener(this);
	}
}
