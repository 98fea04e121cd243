/*
 * Registration form for a numeric account and a password. onRegist validates both with checkInput,
 * checks the network, shows a waiting dialog and calls LoginHelper.loginAccount with the MD5 of
 * the password, which reports back to handleMessage. There, what 102 with arg1 201 sends an SMS
 * code and any other arg1 shows an account-exists tip; what 1 opens CheckAccountActivity with the
 * account and hashed password; what 103 opens HomeActivity; what 2 shows an error toast. One
 * StatusPicker is created lazily and shared by all tips.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.NetworkMonitor;
import com.calbevel.patient.helper.LoginHelper;
import com.calbevel.patient.net.data.SendSMSData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.StatusPicker;

import java.util.regex.Pattern;

public class RegisterActivity extends PatientBaseActivity {

	private StatusPicker statusPicker;
	EditText accountEdit;
	EditText pwdEdit;
	CommonBtn registerBtn;
	private String account;
	private String pwd;

	/**
	 * Allows 11 to 20 ASCII digits and nothing else: 12345678901 matches, while a leading plus
	 * sign or only 10 digits fail.
	 */
	private static Pattern phonePattern = Pattern.compile("^[0-9]{11,20}$");
	/**
	 * Allows 6 to 16 printable ASCII characters from ! to ~, so a space or any non-ASCII letter
	 * fails, as in abc 123.
	 */
	private static Pattern pwdPattern = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

	private void fillAccountFromIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("intent.back.accout.name")) {
			accountEdit.setText(intent
					.getStringExtra("intent.back.accout.name"));
		}
	}

	private void initTitle() {
		CommonTitle mTitle = (CommonTitle) findViewById(R.id.register_title);
		mTitle.setCenterText(R.string.regist);
	}

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.register_user_name);
		pwdEdit = (EditText) findViewById(R.id.register_pwd);
		pwdEdit.setOnEditorActionListener(new RegisterEditorActionListener(
				this));
		registerBtn = (CommonBtn) findViewById(R.id.register_btn);
		registerBtn.setEnabled(false);
		// The cap of 16 matches the pattern's upper bound, so checkInput can only fail on short
		// passwords or disallowed characters.
		pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		accountEdit.addTextChangedListener(textWatcher);
		pwdEdit.addTextChangedListener(textWatcher);
	}

	private void sendSms() {
		SendSMSData data = new SendSMSData(account, 0);
		ApiClient.getInstance().sendSmsCode(data,
				new RegisterResponseListener(this));
	}

	/**
	 * Checks run in order and stop at the first failure with a tip, returning false. account is
	 * stored first and pwd only once the account passed, so abc12 as the password gives the length
	 * tip, not the character tip.
	 */
	private boolean checkInput() {
		boolean result = false;
		account = accountEdit.getText().toString();
		if (!phonePattern.matcher(account).matches()) {
			showTip(getResources().getString(
					R.string.register_check_account_fail_name),
					R.drawable.icon_popup_error);
			return result;
		}
		pwd = pwdEdit.getText().toString();
		if (pwd.length() < 6) {
			showTip(getResources().getString(
					R.string.register_check_account_fail_pwd),
					R.drawable.icon_popup_error);
			return result;
		}

		if (!pwdPattern.matcher(pwd).matches()) {
			showTip(getResources().getString(
					R.string.register_check_account_invalidate_pwd),
					R.drawable.icon_popup_error);
			return result;
		}

		result = true;
		return result;
	}

	/**
	 * Tips close after 2000 ms, while the network, account-exist and checking messages stay until
	 * dismissed.
	 */
	private void showTip(String message, int resourceId) {
		if (statusPicker == null) {
			statusPicker = new StatusPicker(this);
		}
		statusPicker.showMessageWithIcon(message, resourceId);
		statusPicker.showTimed(Gravity.CENTER, 2000);
	}

	private void showNetworkError() {
		if (statusPicker == null) {
			statusPicker = new StatusPicker(this);
		}
		statusPicker.showMessageWithIcon(getString(R.string.network_isnot_available),
				R.drawable.icon_popup_error);
		statusPicker.show(Gravity.CENTER);
	}

	private void showAccountExist() {
		if (statusPicker == null) {
			statusPicker = new StatusPicker(this);
		}
		statusPicker.showMessageWithIcon(getString(R.string.register_account_exist),
				R.drawable.icon_popup_error);
		statusPicker.show(Gravity.CENTER);
	}

	private void showChecking() {
		if (statusPicker == null) {
			statusPicker = new StatusPicker(this);
		}
		statusPicker.showMessage(getString(R.string.login_checking));
		statusPicker.show(Gravity.CENTER);
	}

	/**
	 * One instance is shared by both fields so onDestroy can detach it from each.
	 */
	TextWatcher textWatcher = new RegisterInputWatcher(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statusPicker != null && statusPicker.isShowing()) {
			statusPicker.dismiss();
		}
		accountEdit.removeTextChangedListener(textWatcher);
		pwdEdit.removeTextChangedListener(textWatcher);
	}

	public void onLogin(View view) {
		Intent mIntent = new Intent(this, LoginActivity.class);
		startActivity(mIntent);
		this.overridePendingTransition(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onRegist(View view) {
		if (checkInput()) {
			if (!NetworkMonitor.getInstance().isConnected()) {
				showNetworkError();
				return;
			}
			showChecking();
			// Only the MD5 of the password is passed on.
			LoginHelper.getInstance().loginAccount(handler, account,
					Util.getMD5(pwd));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onShowContact(View view) {
		BrowserActivity.startTermsPage(this);
		this.overridePendingTransition(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "RegisterActivity";
		super.onCreate(savedInstanceState);
		// finish() does not stop onCreate, so the layout is still built and onDestroy can detach
		// the watcher from non-null fields.
		if (AccountManager.getInstance().isLogin()) {
			finish();
		}
		setContentView(R.layout.activity_register);
		initTitle();
		initViews();
		fillAccountFromIntent();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1: {
			AnalyticsTracker.getInstance().trackEvent(this,"RegisterStep1");
			Intent intent = new Intent(this, CheckAccountActivity.class);
			intent.putExtra("accout.name", account);
			// The hash is computed again from the stored plain password.
			intent.putExtra("account.pwd", Util.getMD5(pwd));
			this.startActivity(intent);
			this.finish();
		}
			break;
		case 102: {
			// arg1 201 leads to sending the SMS code; any other arg1 counts as the account already
			// existing.
			if (message.arg1 == 201) {
				sendSms();
			} else {
				showAccountExist();
			}
		}
			break;
		case 103: {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			this.finish();
		}
			break;
		case 2: {
			// The waiting dialog from onRegist is closed before the error toast.
			if (statusPicker != null) {
				if (statusPicker.isShowing()) {
					statusPicker.dismiss();
				}
			}
			String errMsg = ErrorParser.getErrorMessage(message);
			// An empty parsed message is replaced by the generic send-failed text.
			if (Util.isEmpty(errMsg)) {
				errMsg = getString(R.string.toast_send_msg_failed);
			}
			ToastUtil.show(this, errMsg, 0).show();
		}
			break;
		default:
			break;
		}
	}
}
