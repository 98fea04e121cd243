/*
 * Lists the user's coupons below a header with pending received red packets and the coupon total.
 * onCreate reads the push flag, sets up the title and list, then loadData requests the first page.
 * Replies arrive through handleMessage, which hands the shared coupons list to the adapter, stores
 * the total in AccountManager and refreshes the received header. Screens launched from here set
 * needRefresh, so onResume clears and reloads the list. Badge changes arrive only while the screen
 * is resumed, because the listener is added in onResume and removed in onPause.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.CouponsAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.BadgeCountsListener;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.anim.ExpandAnimation;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;
import com.calbevel.widget.text.SpanUtil;

import java.util.ArrayList;

public class MyCouponsActivity extends PatientBaseActivity implements BadgeCountsListener, ListLoaderListener{


	/**
	 * Read from intent.from_push in onCreate; it decides whether back closes the screen or opens
	 * MyAccountActivity.
	 */
	private boolean fromPush;
	
	private LoadingListView listView;
	private LoadingView loadingView;
	
	ArrayList coupons = new ArrayList();
	CouponsAdapter adapter;
	
	GetCouponsData couponsRequestData;
	
	private CommonBackTitle titleBar;
	
	/**
	 * Set before leaving for a screen that may change coupons; onResume reloads once and clears
	 * it.
	 */
	boolean needRefresh;
	
	private int pageIndex = 0;
	int pageCount = 0;
	int totalCount;
	
	BaseRequest request = null;
	
	private View receivedHongbaoLayout;
	private TextView receivedCountView;
	private TextView couponCountView;
	private TextView ruleInfoView;
	
	private ConfirmDialog buyServiceDialog;
	
	/**
	 * Opens the screen as if not from a notification. start(activity, true) sets the push flag, so
	 * back then opens the account screen.
	 */
	public static void start(Activity activity) {
		start(activity, false);
	}

	public static void start(Activity activity, boolean fromNotice) {
		Intent intent = new Intent(activity, MyCouponsActivity.class);
		intent.putExtra("intent.from_push", fromNotice);
		activity.startActivity(intent);
	}
	
	private void loadData(){
		// The counters are reset under the same lock onLoadMore takes, so a more-load check never
		// sees only one of them zeroed.
		synchronized (this) {
			pageIndex = 0;
			pageCount = 0;
		}
		
		GetCouponsData couponsData = new GetCouponsData();
		couponsData.to_uid = String.valueOf(AccountManager.getInstance().getUid());
		couponsData.page_flag = 0;
		couponsData.page_time = 0;
		// The first page is requested with flag and time 0 and page_id as the string 0.
		couponsData.page_id =  "0";
		
		request = ApiClient.getInstance().getCouponPackage(couponsData, new MyCouponsResponseListener(this));
		this.addRequest(request);
	}
	
	private void initTitle() {
		titleBar = (CommonBackTitle) findViewById(R.id.my_coupons_title);
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftClickListener(new MyCouponsBackClickListener(this));
		titleBar.setCenterText(R.string.coupons);
		// The right icon opens messages through CouponsMessageClickListener, and updateNotifyNum
		// keeps its badge number current.
		titleBar.setRightIconRes(
				R.drawable.icon_msg, 0);
		titleBar.setRightClickListener(new CouponsMessageClickListener(this));
	}
	
	private void initViews(){
		loadingView = (LoadingView) findViewById(R.id.coupons_list_loadingview);
		loadingView.setRetryListener(new CouponsRetryClickListener(this));
		
		listView = (LoadingListView) findViewById(R.id.coupons_listview);
		listView.setLoaderListener(this);
		adapter = new CouponsAdapter(this);
		
		View receivedHongbaoView = View.inflate(this, R.layout.coupons_received_hongbao, null);
		receivedHongbaoLayout = receivedHongbaoView.findViewById(R.id.coupons_received_hongbao_layout);
		// The received section starts hidden; updateReceivedView shows it once there are pending
		// requests.
		receivedHongbaoLayout.setVisibility(View.GONE);
		receivedCountView = (TextView)receivedHongbaoView.findViewById(R.id.coupons_received_hongbao_count);
		// Both header views are added before setAdapter, because ListView on older Android
		// versions throws if a header is added after the adapter is set.
		listView.addHeaderView(receivedHongbaoView);
		
		View couponListLayout = View.inflate(this, R.layout.coupons_list_header, null);		
		couponCountView = (TextView)couponListLayout.findViewById(R.id.coupons_count);
		// The adapter is still empty here, so the total starts at 0 until handleMessage writes
		// totalCount.
		couponCountView.setText(String.valueOf(adapter.getCount()));
		listView.addHeaderView(couponListLayout);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CouponsItemClickListener(this));
		ruleInfoView = (TextView)findViewById(R.id.coupons_rule_info);
		ruleInfoView.setText(PreferencesManager.getInstance().getCouponReadme());
	}
	
	final void updateReceivedView(){
		if(receivedCountView == null)
			return;
		int requestCount = AccountManager.getInstance().getPendingRequestCount();
		// A count of 0 or below hides the section. The expand animation plays only on the change
		// from hidden to shown, growing from height 1 to px80 over 500 ms. Later calls with the
		// section already visible only update the text.
		if(requestCount <= 0){
			receivedHongbaoLayout.setVisibility(View.GONE);
		}else{
			if(receivedHongbaoLayout.getVisibility() == View.GONE){
				receivedHongbaoLayout.setVisibility(View.VISIBLE);
				// The cast requires the section's parent to be a FrameLayout; any other parent
				// type would throw ClassCastException here.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) receivedHongbaoLayout.getLayoutParams();
				lp.height = 1;
				receivedHongbaoLayout.setLayoutParams(lp);
				ExpandAnimation anim = new ExpandAnimation(receivedHongbaoLayout);
				anim.setDuration(500);
				anim.setHeightRange(1, this.getResources().getDimensionPixelOffset(R.dimen.px80));
				receivedHongbaoLayout.startAnimation(anim);
			}
			// The text is hint1, then the count in a larger orange style, then hint2; for 3
			// pending requests, the number 3 sits styled between the two strings.
			SpannableStringBuilder builder = new SpannableStringBuilder("");
			String first = getString(R.string.received_coupon_count_hint1);
			String second = getString(R.string.received_coupon_count_hint2);
			builder.append(first);
			SpanUtil.appendStyledText(this, builder, String.valueOf(requestCount),
					R.dimen.text_size_px_32,
					R.color.text_color_ff6600);
			builder.append(second);
			receivedCountView.setText(builder);
		}
	}
	
	final void showBuyServiceDialog(){
		// A new confirm dialog is built on each call, with cancel and buy-service labels. Its
		// button handling goes to CouponConsumeCallback, which is given this activity.
		buyServiceDialog = new ConfirmDialog(this, 
				new CouponConsumeCallback(this),
				getString(R.string.popup_buy_service_txt), 
				getString(R.string.cancel), 
				getString(R.string.popup_buy_service_right));
		if (!buyServiceDialog.isShowing()) {
			buyServiceDialog.show(Gravity.CENTER);
		}
	}
	
	final void updateNotifyNum(){
		// Returns early if initTitle has not run yet; otherwise it mirrors the notice count on the
		// title's right icon.
		if(titleBar == null)
			return;
		titleBar.setRightNotifyNum(AccountManager.getInstance().getNoticeCount());
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		// In this screen, message 2 is a first-page success, 1 is a failure and 3 is a more-load
		// success. The two success paths differ only in that 3 also ends the list's load-more
		// state.
		switch (msg.what) {
		case 2:
			// totalCount is pushed to AccountManager on each success, so it holds the latest
			// coupon total.
			AccountManager.getInstance().setCouponsNum(totalCount);
			if (loadingView != null)
				loadingView.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.setList(coupons);
			}
			if(couponCountView != null){
				couponCountView.setText(String.valueOf(totalCount));
			}
			updateReceivedView();
			break;
		case 1:
			listView.onLoadFailed();
			if (loadingView != null)
				loadingView.showError();
			break;
		case 3:
			AccountManager.getInstance().setCouponsNum(totalCount);
			if (loadingView != null)
				loadingView.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.setList(coupons);
			}
			if(couponCountView != null){
				couponCountView.setText(String.valueOf(totalCount));
			}
			listView.onLoadFinished();
			updateReceivedView();
			break;
		}
	}
	
	@Override
	public void onBadgeCountsChanged() {
		runOnUiThread(new MyCouponsRefreshRunnable(this));
	}
	
	@Override
	public void onLoadMore() {
		synchronized (this) {
			// Allows one more-load per page: with both counters at 0 the check returns, and once
			// pageCount is 1, index 0 passes and is moved to 1.
			if (pageIndex != pageCount - 1){
				return;
			}
			else{
				pageIndex = pageCount;
				request.doGetMore(couponsRequestData);
			}
		}
	}

	@Override
	public void onRetry() {
		if (request != null)
			request.retry();
	}
	
	public void onAddCoupons(View view){
		// Coupon option 0 opens the in-app scanner, targeted at QCodeCaptureActivity while also
		// carrying the scan action; any other value opens manual entry. needRefresh is set in both
		// cases, so the list reloads on return.
		if (PreferencesManager.getInstance()
				.getCouponOption() == 0) {
			Intent intent = new Intent();
			intent.setAction("com.google.zxing.client.android.SCAN");
			intent.setClass(MyCouponsActivity.this, QCodeCaptureActivity.class);
			startActivity(intent);
		}else{
			startActivity(new Intent(this, AddCouponsActivity.class));	
		}
		needRefresh = true;
	}
	
	@Override
	public void onBackPressed() {
		// When not opened from a push, the screen just closes. From a push, the account screen is
		// opened first, so back does not leave the user without a screen behind.
		if (!fromPush) {
			finish();
			overridePendingTransition(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		}else{
			startActivity(new Intent(this, MyAccountActivity.class));
			finish();
			overridePendingTransition(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "MyCouponsActivity";
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupons);
		fromPush = getIntent().getBooleanExtra(
				"intent.from_push", false);
		initTitle();
		initViews();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the listener here and adding it in onResume limits badge callbacks to the time
		// this screen is in the foreground.
		AccountManager.getInstance().removeStatusListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The title badge is refreshed on every resume, because the notice count can change while
		// another screen is shown.
		updateNotifyNum();
		if(needRefresh){
			// Reload order: drop cached added coupons, clear the shared list and bind it so old
			// rows vanish, show loading, reset the list's paging state, then request page one.
			AddCouponDetailActivity.clearCoupons();
			needRefresh = false;

			coupons.clear();
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.showLoading();
			}
			adapter.setList(coupons);
			listView.reset();
			loadData();
		}
		AccountManager.getInstance().addStatusListener(this);
	}
	
	public void onShowDetail(View view){
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("browser.url", PreferencesManager.getInstance().getCouponReadmeUrl());
		intent.putExtra("browser.sharable", false);
		startActivity(intent);
	}
	
	public void onShowReceivedHongbao(View view){
		// needRefresh is set before starting the received screen, so the list and the header count
		// reload when the user returns.
		needRefresh = true;
		startActivity(new Intent(this, ReceivedHongbaoAcivity.class));
	}
}
