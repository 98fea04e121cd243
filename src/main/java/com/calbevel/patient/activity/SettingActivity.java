/*
 * Settings screen with two notification switches, change password, about, feedback, a version row
 * and logout. Each switch is bound to a preference key and written back in onPause, so changes
 * persist whenever the screen leaves the foreground. A callback is registered with the upgrade
 * helper in onCreate and cleared in onDestroy. Tapping the version row goes to
 * ReloadClickListener, and the three arrow buttons share one click listener.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.helper.UpgradeCallback;
import com.calbevel.patient.helper.UpgradeHelper;
import com.calbevel.widget.CommonArrowBtn;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.PreferenceSwitchButton;
import com.calbevel.widget.dialog.ConfirmDialog;

public class SettingActivity extends AppActivity 
{
	private PreferenceSwitchButton groupNotifySwitch;// 群消息推送开关
	private PreferenceSwitchButton followerNotifySwitch;// 关注推送开关
	
	CommonArrowBtn changePwdButton;// 修改密码
	CommonArrowBtn aboutButton;// 关于
	CommonArrowBtn feedbackButton;// 意见反馈
	private ConfirmDialog logoutDialog;
	TextView versionText;
	ProgressBar versionLoading;
	private View versionView;
	
	private void initTitle()
	{
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.setting_title);
		title.setLeftText(R.string.me);
		title.setCenterText(R.string.setting);
	}
	
	private void initViews()
	{
		groupNotifySwitch = (PreferenceSwitchButton) findViewById(R.id.setting_group_notification_btn);
		followerNotifySwitch = (PreferenceSwitchButton) findViewById(R.id.setting_follower_notification_btn);
		groupNotifySwitch.setPreferenceName("preferences_msg_notification_enable");
		followerNotifySwitch.setPreferenceName("preferences_follower_notification_enable");
		
		// 修改密码按钮
		View changePwdContainer = findViewById(R.id.change_pwd_container);
		// Change password only applies with an account. Without one the whole container is hidden
		// and changePwdButton stays null.
		if(AccountManager.getInstance().hasAccount()){
			changePwdContainer.setVisibility(View.VISIBLE);
			changePwdButton = (CommonArrowBtn) findViewById(R.id.change_pwd_btn);
			changePwdButton.setOnClickListener(clickListener);
		} else {
			changePwdContainer.setVisibility(View.GONE);
		}
		// 关于我们按钮
		aboutButton = (CommonArrowBtn) findViewById(R.id.setting_about_btn);
		aboutButton.setOnClickListener(clickListener);
		// 帮助反馈按钮
		feedbackButton = (CommonArrowBtn) findViewById(R.id.setting_feedback_btn);
		feedbackButton.setOnClickListener(clickListener);
		versionText = (TextView) findViewById(R.id.setting_version_txt);
		versionText.setText(UpgradeHelper.getInstance().getVersionName());
		versionLoading = (ProgressBar) findViewById(R.id.setting_version_loading);
		// The progress bar starts hidden, with the current version name shown beside the row.
		versionLoading.setVisibility(View.GONE);
		versionView = findViewById(R.id.setting_version);
		versionView.setOnClickListener(new ReloadClickListener(this));
	}
	
	private void showLogoutDialog(){
		// The dialog is created once and reused, and the isShowing check keeps repeated taps from
		// showing it twice.
		if(logoutDialog == null){
			logoutDialog = new ConfirmDialog(this, new LogoutCallback(this), getString(R.string.popup_logout_txt), getString(R.string.cancel), getString(R.string.popup_logtou_right));
		}
		if(!logoutDialog.isShowing()){
			logoutDialog.show(Gravity.CENTER);
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) 
	{
		pageName = "SettingActivity";
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting);
		// The callback is cleared in onDestroy, so the helper keeps no reference to a finished
		// activity.
		UpgradeHelper.getInstance().setUpdateCallback(accountListener);
		initTitle();
		initViews();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		UpgradeHelper.getInstance().setUpdateCallback(null);
	}
	
	
	/**
	 * Public with a View parameter, the form a layout android:onClick handler needs.
	 */
	public void onLogout(View view){
		showLogoutDialog();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Saving in onPause rather than onDestroy keeps switch changes even if the process is
		// later killed in the background.
		groupNotifySwitch.savePreference();
		followerNotifySwitch.savePreference();
	}


    /**
     * Field initializers run while the activity is constructed, before onCreate. Both listeners
     * therefore exist when onCreate and initViews use them, even though they are declared last.
     */
    private View.OnClickListener clickListener = new SettingClickListener(this);
	private UpgradeCallback accountListener = new UpdateCheckCallback(this);
}
