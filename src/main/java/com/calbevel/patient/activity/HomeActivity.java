package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calbevel.base.AppActivity;
import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AlarmScheduler;
import com.calbevel.patient.chat.ConsultChangeListener;
import com.calbevel.patient.chat.ConsultManager;
import com.calbevel.patient.chat.BadgeCountsListener;
import com.calbevel.patient.chat.DoctorListListener;
import com.calbevel.patient.chat.DoctorListManager;
import com.calbevel.patient.chat.GroupDataListener;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.OnCountsChangedListener;
import com.calbevel.patient.chat.AccountListener;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.chat.UserInfoCallback;
import com.calbevel.patient.fragment.DiscoveryFragment;
import com.calbevel.patient.fragment.DoctorListFragment;
import com.calbevel.patient.fragment.FingerBloodTabFragment;
import com.calbevel.patient.fragment.HomeTabConsultFragment;
import com.calbevel.patient.fragment.RecordCaseTabFragment;
import com.calbevel.patient.fragment.SessionListFragment;
import com.calbevel.patient.helper.UpgradeHelper;
import com.calbevel.widget.CheckButtonView;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.HomeTabView;

/**
 * Hosts the six tab fragments behind four bottom tabs. The remote and record tabs each cover two
 * fragments, and a two-way switch in the title picks between them.
 */
public class HomeActivity extends AppActivity implements
GroupDataListener, OnCountsChangedListener, UserInfoCallback, AccountListener, BadgeCountsListener, ConsultChangeListener,
DoctorListListener{
	CommonTitle titleBar;
	HomeTabView homeTab;
	HomeTabView recordTab;
	HomeTabView remoteTab;
	HomeTabView discoverTab;
	CheckButtonView recordCheckView;
	CheckButtonView remoteCheckView;
	// Tab indices: 0/1 remote, 2/3 record, 4 home, 5 discover
	int currentTab = 0;
	View.OnClickListener tabClickListener = new HomeTabClickListener(this);
	/**
	 * The slot index is the tab value. Other methods cast slot 0 to HomeTabConsultFragment, slot 2
	 * to FingerBloodTabFragment and slot 4 to SessionListFragment, so keep this order.
	 */
	TrackedFragment[] tabFragments = new TrackedFragment[6];
	
	/**
	 * Nothing checks the range here. A value outside 0..5 makes switchTab throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void readIntentTab() {
		Intent intent = getIntent();
		if (intent.hasExtra("intent.home.tab")) {
			currentTab = intent.getIntExtra("intent.home.tab", 0);
		}
	}
	
	private void initTitle() {
		titleBar = (CommonTitle) findViewById(R.id.home_title);
	}
	
	private void initTabs() {
		homeTab = (HomeTabView) findViewById(R.id.home_tab_home);
		homeTab.setTabContent(R.string.home_tab_home, R.drawable.home_tab_icon_normal, R.drawable.home_tab_icon_pressed);
		recordTab = (HomeTabView) findViewById(R.id.home_tab_record);
		recordTab.setTabContent(R.string.home_tab_record, R.drawable.record_tab_icon_normal, R.drawable.record_tab_icon_pressed);
		remoteTab = (HomeTabView) findViewById(R.id.home_tab_remote);
		remoteTab.setTabContent(R.string.home_tab_remote, R.drawable.remote_tab_icon_normal, R.drawable.remote_tab_icon_pressed);
		discoverTab = (HomeTabView) findViewById(R.id.home_tab_discover);
		discoverTab.setTabContent(R.string.home_tab_discovery, R.drawable.discovery_tab_icon_normal, R.drawable.discovery_tab_icon_pressed);
		
		homeTab.setOnClickListener(tabClickListener);
		recordTab.setOnClickListener(tabClickListener);
		remoteTab.setOnClickListener(tabClickListener);
		discoverTab.setOnClickListener(tabClickListener);
		
		tabFragments[0] = new HomeTabConsultFragment();
		tabFragments[1] = new DoctorListFragment();
		tabFragments[2] = new FingerBloodTabFragment();
		tabFragments[3] = new RecordCaseTabFragment();
		tabFragments[4] = new SessionListFragment();
		tabFragments[5] = new DiscoveryFragment();
		// After a restore the fragment manager has re-added the tabs it held; those are reused.
		for (int i = 0; i < tabFragments.length; i++) {
			TrackedFragment restored = (TrackedFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				tabFragments[i] = restored;
			}
		}
		// On the first call currentTab equals tab, but nothing is added yet. So the hide step is
		// skipped and the fragment is added.
		switchTab(currentTab);
	}
	
	/**
	 * Each switch in the title is built once on first use and reused afterwards. Tab values
	 * outside 0..5 leave the title as it was.
	 */
	private void updateTitleAndTabs() {
		homeTab.setSelected(currentTab == 4);
		recordTab.setSelected(currentTab == 2 || currentTab == 3);
		remoteTab.setSelected(currentTab == 0 || currentTab == 1);
		discoverTab.setSelected(currentTab == 5);
		if (currentTab == 4) {
			titleBar.reset();
			titleBar.setCenterText(R.string.home_tab_home);
		} else if (currentTab == 2 || currentTab == 3) {
			titleBar.reset();
			if (recordCheckView == null) {
				recordCheckView = new CheckButtonView(this, null);
				recordCheckView.setLeftText(getString(R.string.home_tab_record_check_button1));
				recordCheckView.setRightText(getString(R.string.home_tab_record_check_button2));
				recordCheckView.setCheckButtonOnClickListener(new HomeRecordSwitchListener(HomeActivity.this));
			}
			// In the record switch, tab 2 is the right side and tab 3 the left. In the remote
			// switch, tab 0 is the left side and tab 1 the right.
			if (currentTab == 2) {
				recordCheckView.selectRight();
			} else {
				recordCheckView.selectLeft();
			}
			titleBar.setCenterView(recordCheckView);
		} else if (currentTab == 0 || currentTab == 1) {
			titleBar.reset();
			if (remoteCheckView == null) {
				remoteCheckView = new CheckButtonView(this, null);
				remoteCheckView.setLeftText(getString(R.string.home_tab_remote_check_button1));
				remoteCheckView.setRightText(getString(R.string.home_tab_remote_check_button2));
				remoteCheckView.setCheckButtonOnClickListener(new HomeRemoteSwitchListener(HomeActivity.this));
			}
			if (currentTab == 1) {
				remoteCheckView.selectRight();
			} else {
				remoteCheckView.selectLeft();
			}
			titleBar.setLeftIconRes(R.drawable.icon_me, 0);
			titleBar.setLeftNotifyNum(AccountManager.getInstance().getMessageCount() + AccountManager.getInstance().getNoticeCount() + 
					AccountManager.getInstance().getPendingRequestCount());
			titleBar.setLeftClickListener(new MyAccountClickListener(HomeActivity.this));
			titleBar.setCenterView(remoteCheckView);
			titleBar.setRightIconRes(R.drawable.icon_msg, 0);
			remoteCheckView.setLeftNum(UnreadMessageManager.getInstance().getUnreadGroupCount() + AccountManager.getInstance().getPendingTaskCount() 
					+ AccountManager.getInstance().getPendingCount());
			remoteCheckView.setRightNum(AccountManager.getInstance().getLikeCount());
			titleBar.setRightNotifyNum(AccountManager.getInstance().getReplyCount());
			titleBar.setRightClickListener(new MessageListClickListener(HomeActivity.this));
		} else if (currentTab == 5) {
			titleBar.reset();
			titleBar.setCenterText(R.string.home_tab_discovery);
			titleBar.setRightIconRes(R.drawable.icon_search, 0);
			titleBar.setRightClickListener(new SearchClickListener(HomeActivity.this));
		}
	}
	
	/**
	 * Hides the current fragment, then shows the target or adds it on first use. A newly added
	 * fragment gets no onPageStart call here. If tab equals currentTab, the same fragment is
	 * hidden and shown again in one transaction.
	 */
	public void switchTab(int tab) {
		// Runs on every switch; how often it actually checks is decided inside
		// checkUpdateThrottled.
		UpgradeHelper.getInstance().checkUpdateThrottled();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (tabFragments[currentTab].isAdded()) {
			tabFragments[currentTab].onPageEnd();
			transaction.hide(tabFragments[currentTab]);
		}
		if (tabFragments[tab].isAdded()) {
			tabFragments[tab].onPageStart();
			transaction.show(tabFragments[tab]);
		} else {
			transaction.add(R.id.home_container, tabFragments[tab], "tab" + tab);
			if (tab == 4) {
				((SessionListFragment) tabFragments[4]).reloadSessions();
			}
		}
		// State loss is allowed because this also runs from onRestoreInstanceState and
		// onNewIntent.
		transaction.commitAllowingStateLoss();
		// Must be set before updateTitleAndTabs, which reads currentTab.
		currentTab = tab;
		updateTitleAndTabs();
	}
	
	@Override
	public void onGroupDataChanged() {
		// Callbacks that touch views post their work to the UI thread.
		runOnUiThread(new HomeGroupDataRefreshRunnable(this));
	}
	
	final void refreshHomeFragment() {
		// The null and isAdded checks guard the cast and skip a fragment that was never attached.
		if (tabFragments[4] != null && tabFragments[4].isAdded()) {
			((SessionListFragment) tabFragments[4]).refreshList();
		}
	}
	
	@Override
	public void onCountsChanged(int msgNum, int consultNum) {
		if (tabFragments[4] != null && tabFragments[4].isAdded()) {
			((SessionListFragment) tabFragments[4]).reloadSessions();
		}
		if (tabFragments[0] != null && tabFragments[0].isAdded()) {
			((HomeTabConsultFragment) tabFragments[0]).refreshOnUiThread(true);
		}
		homeTab.setNotifyNum(msgNum);
		// consultNum takes the place that onResume gives to the unread group count. For example,
		// like 1, consultNum 2, reply 0, task 3, message 1, notice 0, request 2 and pending 1 give
		// a badge of 10.
		remoteTab.setNotifyNum(AccountManager.getInstance().getLikeCount() + consultNum +
				AccountManager.getInstance().getReplyCount() + AccountManager.getInstance().getPendingTaskCount() +
				AccountManager.getInstance().getMessageCount() + AccountManager.getInstance().getNoticeCount() + 
				AccountManager.getInstance().getPendingRequestCount() + AccountManager.getInstance().getPendingCount());
		// remoteCheckView stays null until a remote tab (0 or 1) has been shown.
		if (remoteCheckView != null) {
			remoteCheckView.setLeftNum(AccountManager.getInstance().getPendingTaskCount() + consultNum +
					AccountManager.getInstance().getPendingCount());
		}
	}
	
	@Override
	public void onDataChanged(boolean isSuccess) {
		runOnUiThread(new HomeSecondTabRunnable(this, isSuccess));
	}

	@Override
	public void onProfileChanged() {
		runOnUiThread(new HomeNoopRunnable(this));
	}

	@Override
	public void onFollowCountChanged() {
	}

	@Override
	public void onComplete() {
		runOnUiThread(new HomeFragmentRefreshRunnable(this));
	}

	@Override
	public void onConsultChanged(boolean isSuccess) {
		runOnUiThread(new HomeFirstTabRunnable(this, isSuccess));
	}

	@Override
	public void onBadgeCountsChanged() {
		runOnUiThread(new HomeRefreshRunnable(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with RESULT_OK does anything, and it relies on slot 2.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				((FingerBloodTabFragment) tabFragments[2]).suppressNextPageSwitch();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		title = "HomeActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Each registration here is undone in onDestroy. Keep both lists in step, alarm keys
		// included.
		UnreadMessageManager.getInstance().register(this);
		AccountManager.getInstance().addAccountListener(this);
		AccountManager.getInstance().addStatusListener(this);
		AlarmScheduler.getInstance().activate("PATIENT_TIME_PENDING_INTENT_HOME_PAGE");
		AlarmScheduler.getInstance().activate("PATIENT_TIME_PENDING_INTENT_SERVICE");
		UserInfoCache.getInstance().addListener(this);
		GroupInfoManager.getInstance().addListener(this);
		DoctorListManager.getInstance().addListener(this);
		ConsultManager.getInstance().addListener(this);
		// readIntentTab and initTitle must run before initTabs. Its switchTab reads currentTab and
		// uses titleBar.
		readIntentTab();
		initTitle();
		initTabs();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UnreadMessageManager.getInstance().unregister(this);
		AccountManager.getInstance().removeAccountListener(this);
		UserInfoCache.getInstance().removeListener(this);
		AccountManager.getInstance().removeStatusListener(this);
		GroupInfoManager.getInstance().removeListener(this);
		DoctorListManager.getInstance().removeListener(this);
		ConsultManager.getInstance().removeListener(this);
		AlarmScheduler.getInstance().cancelAlarm("PATIENT_TIME_PENDING_INTENT_HOME_PAGE");
		AlarmScheduler.getInstance().cancelAlarm("PATIENT_TIME_PENDING_INTENT_SERVICE");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The keep-tab flag wins over a tab extra. With neither extra, super.onNewIntent is not
		// called.
		if (intent.getBooleanExtra("intent.home.keep.tab", false)) {
			super.onNewIntent(intent);
		} else if (intent.hasExtra("intent.home.tab")) {
			int tab = intent.getIntExtra("intent.home.tab", 0);
			// Skipping the same tab avoids an extra hide/show and update check.
			if (tab != currentTab) {
				switchTab(tab);
			}
			super.onNewIntent(intent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// setListener in onResume puts this back, but only when checkLogin passes.
		UnreadMessageManager.getInstance().clearListener(this);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 when the key is missing, which is the remote tab.
		switchTab(savedInstanceState.getInt("save.curtab"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (checkLogin()) {
			// Account state 4 opens the checking screen with no animation. The badges below are
			// still refreshed.
			if (AccountManager.getInstance().getAccountState() == 4) {
				startActivity(new Intent(HomeActivity.this, AccountStateCheckingActivity.class));
				overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
			}
			homeTab.setNotifyNum(UnreadMessageManager.getInstance().getUnreadCount());
			remoteTab.setNotifyNum(UnreadMessageManager.getInstance().getUnreadGroupCount()
					+ AccountManager.getInstance().getLikeCount()
					+ AccountManager.getInstance().getReplyCount() + AccountManager.getInstance().getPendingTaskCount()
					+ AccountManager.getInstance().getMessageCount() + AccountManager.getInstance().getNoticeCount() + 
					AccountManager.getInstance().getPendingRequestCount() + AccountManager.getInstance().getPendingCount());
			if (remoteCheckView != null) {
				remoteCheckView.setLeftNum(UnreadMessageManager.getInstance().getUnreadGroupCount() +
						AccountManager.getInstance().getPendingTaskCount()
						+ AccountManager.getInstance().getPendingCount());
				remoteCheckView.setRightNum(AccountManager.getInstance().getLikeCount());
			}
			UnreadMessageManager.getInstance().setListener(this);
			AlarmScheduler.getInstance().restoreAll();
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same key that onRestoreInstanceState reads.
		outState.putInt("save.curtab", currentTab);
		super.onSaveInstanceState(outState);
	}
}
