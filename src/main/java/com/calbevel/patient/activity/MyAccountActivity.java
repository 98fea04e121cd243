/*
 * Shows the signed-in user's profile and account rows: avatar, name, id, invite quotas, coupons,
 * wallet, fans, follows, groups and settings. onCreate registers this screen with AccountManager
 * for account and count changes, starts the user-info request and finds the views. The reply
 * arrives as message 1, which runs bindData to fill every view from accountInfo, or as message 2,
 * which shows the error state. Change callbacks from AccountManager are posted to the UI thread as
 * runnables, and the registrations are undone in onDestroy.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.BadgeCountsListener;
import com.calbevel.patient.chat.InvitePatientCountListener;
import com.calbevel.patient.chat.AccountListener;
import com.calbevel.patient.chat.InviteDoctorCountListener;
import com.calbevel.patient.chat.CouponCountListener;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.GetUserInfoData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.HintArrowBtn;
import com.calbevel.widget.LoadingView;

public class MyAccountActivity extends PatientBaseActivity implements AccountListener, CouponCountListener, InviteDoctorCountListener, InvitePatientCountListener, BadgeCountsListener{

	/**
	 * When true, both back routes open the home screen on tab 4 instead of simply finishing.
	 */
	private boolean returnToHome = false;
	
	private LoadingView loadingView;
	private View contentView;
	
	ImageView headView;
	
	TextView nameView;
	private TextView idView;
	
	private View inviteDoctorLayout;
	private View invitePatientLayout;
	
	HintArrowBtn inviteDoctorBtn;
	HintArrowBtn invitePatientBtn;
	HintArrowBtn couponBtn;
	HintArrowBtn walletBtn;
	HintArrowBtn fansBtn;
	HintArrowBtn followsBtn;
	HintArrowBtn groupsBtn;
	HintArrowBtn settingBtn;
	
	/**
	 * bindData does nothing while this is null, so the loading view stays on screen until it is
	 * set.
	 */
	AccountInfo accountInfo;
	BaseRequest request;
	
	/**
	 * One listener instance is shared by every row button wired up in bindData.
	 */
	private View.OnClickListener itemClickListener = new MyAccountItemClickListener(this);
	
	/**
	 * Requests info for the current user's own uid. The request is registered through addRequest,
	 * and its reply goes to MyAccountResponseListener, which is given this activity.
	 */
	private void loadAccountInfo() {
		
		GetUserInfoData req = new GetUserInfoData();
		req.to_uid = String.valueOf(AccountManager.getInstance().getUid());
		request = ApiClient.getInstance().getUserInfo(req, new MyAccountResponseListener(this));
		this.addRequest(request);
	}
	
	private void initTitle() {
		CommonBackTitle bar = (CommonBackTitle)this.findViewById(R.id.my_account_title);
		bar.setCenterText(R.string.me);
		bar.setLeftText(R.string.back);
	}
	
	private void initViews(){
		loadingView = (LoadingView)findViewById(R.id.my_account_loading_view);
		loadingView.setRetryListener(new MyAccountRetryClickListener(this));
		
		contentView = findViewById(R.id.my_account_view);
		headView = (ImageView)findViewById(R.id.my_account_head);
		nameView = (TextView)findViewById(R.id.my_account_name);
		idView = (TextView)findViewById(R.id.my_account_id);
		inviteDoctorLayout = findViewById(R.id.my_account_invite_doctor_Layout);
		invitePatientLayout = findViewById(R.id.my_account_invite_patient_Layout);
		
		inviteDoctorBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_invite_doctor);
		invitePatientBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_invite_patient);
		couponBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_coupon);
		walletBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_wallet);
		fansBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_fans);
		followsBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_follows);
		groupsBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_groups);
		settingBtn = (HintArrowBtn)findViewById(R.id.my_account_hint_setting);
	}
	
	private void bindData() {
		if (accountInfo != null) {
			loadingView.setVisibility(View.GONE);
			contentView.setOnClickListener(new MyAccountInfoClickListener(this));
			// Any exception from loading the avatar is dropped, so the name, id and rows below are
			// still bound.
			try {
			ImageLoader.getInstance().displayImage(headView, accountInfo.head,
					AppConfig.avatarSmallSize);
			} catch (Exception e) {
				
			}
			nameView.setText(accountInfo.nick_name);
			idView.setText(getString(R.string.user_info_uid_prefix, accountInfo.uid));
			
			// A remaining count of 0 or more shows the row with that number. A negative value such
			// as -1 hides the whole invite layout.
			if(accountInfo.remain_invite_doctor_num >= 0){
				inviteDoctorLayout.setVisibility(View.VISIBLE);
				inviteDoctorBtn.setOnClickListener(itemClickListener);
				inviteDoctorBtn.setLabelAndValueColor(
						getString(R.string.invite_doctor),
						getString(R.string.invite_num_remain, accountInfo.remain_invite_doctor_num),
						getResources().getColor(
						R.color.text_color_999999));
			}else{
				inviteDoctorLayout.setVisibility(View.GONE);
			}
			
			// Same rule as the doctor invite row: a count below 0 hides the patient invite layout.
			if(accountInfo.remain_invite_patient_num >= 0){
				invitePatientLayout.setVisibility(View.VISIBLE);
				invitePatientBtn.setOnClickListener(itemClickListener);
				invitePatientBtn.setLabelAndValueColor(
						getString(R.string.invite_patient),
						getString(R.string.invite_num_remain, accountInfo.remain_invite_patient_num),
						getResources().getColor(
						R.color.text_color_999999));
			}else{
				invitePatientLayout.setVisibility(View.GONE);
			}
			
			couponBtn.setOnClickListener(itemClickListener);
			// The coupon badge is the sum of the notice count and the pending request count; for
			// example, 3 notices and 2 pending requests show 5 next to the coupon total.
			couponBtn.setLabelWithNum(
					getString(R.string.coupons),
					accountInfo.coupons_num,
					AccountManager.getInstance().getNoticeCount()+ AccountManager.getInstance().getPendingRequestCount());
			
			walletBtn.setOnClickListener(itemClickListener);
			// A null balance shows a plain 0 without the money unit; any other value is formatted
			// through purse_money_unit.
			walletBtn.setLabelAndValue(
					getString(R.string.purse),
					(accountInfo.wallet_balance == null ? "0" : getString(
							R.string.purse_money_unit,
							accountInfo.wallet_balance)));
			walletBtn.setLable2TextColor(getResources()
					.getColor(R.color.text_color_ff6600));
			
			fansBtn.setOnClickListener(itemClickListener);
			// Only the fans row carries a badge, taken from the message count; follows and groups
			// pass 0 as their badge.
			fansBtn.setLabelRes(
					R.string.fans,
					accountInfo.follower_num,AccountManager.getInstance().getMessageCount());
			followsBtn.setOnClickListener(itemClickListener);
			followsBtn.setLabelRes(
					R.string.follow,
					accountInfo.follow_num,0);
			groupsBtn.setOnClickListener(itemClickListener);
			groupsBtn.setLabelRes(
					R.string.group_list_title,
					accountInfo.group_num,0);
			settingBtn.setOnClickListener(itemClickListener);
			settingBtn.setLabelAndValue(getString(R.string.setting), "");
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Message 1 binds the loaded data. Message 2 switches the loading view to its error state,
		// where its retry listener is attached.
		switch (msg.what) {
		case 1:
			bindData();
			break;
		case 2:
			if (loadingView != null)
				loadingView.showError();
			break;
		}
	}
	

	@Override
	public void onProfileChanged() {
		// Listener callbacks only hand work to the UI thread. Each runnable gets this activity,
		// and the coupon count callback also passes its value.
		runOnUiThread(new MyAccountHeadRunnable(this));
	}
	@Override
	public void onCouponCountChanged(int count) {
		runOnUiThread(new MyAccountCouponsCountRunnable(this, count));
	}
	@Override
	public void onRemainInviteDoctorNumChanged(int inviteDoctor) {
		runOnUiThread(new MyAccountInviteDoctorRunnable(this));
	}
	@Override
	public void onRemainInvitePatientNumChanged(int inviteNum) {
		runOnUiThread(new MyAccountInvitePatientRunnable(this));
	}
	@Override
	public void onFollowCountChanged() {
		runOnUiThread(new MyAccountCountRunnable(this));
	}
	
	@Override
	public void onBadgeCountsChanged() {
		runOnUiThread(new MyAccountCouponsRunnable(this));
	}
	
	/**
	 * Takes a View so it can serve as an onClick handler. It mirrors onBackPressed, but when
	 * returnToHome is false it finishes directly instead of going through the base back handling.
	 */
	public void onBack(View view){
		if(returnToHome){
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("intent.home.tab", 4);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		}else{
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (returnToHome) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("intent.home.tab", 4);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		pageName = "MyAccountActivity";

		super.onCreate(savedInstanceState);
		// Each add here is paired with a matching remove in onDestroy, so any new registration
		// needs its removal there as well.
		AccountManager.getInstance().addAccountListener(this);
		AccountManager.getInstance().addStatusListener(this);
		AccountManager.getInstance().addCouponListener(this);
		AccountManager.getInstance().addInviteDoctorListener(this);
		AccountManager.getInstance().addInvitePatientListener(this);
		// setContentView must come before initTitle and initViews, because both look up views in
		// this layout.
		setContentView(R.layout.activity_my_account);
		
		loadAccountInfo();
		initTitle();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().removeAccountListener(this);
		AccountManager.getInstance().removeStatusListener(this);
		AccountManager.getInstance().removeCouponListener(this);
		AccountManager.getInstance().removeInviteDoctorListener(this);
		AccountManager.getInstance().removeInvitePatientListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
