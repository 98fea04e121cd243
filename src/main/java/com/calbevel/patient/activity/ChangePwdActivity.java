/*
 * Sets or resets the account password with an SMS verification code. mode, read from the Intent in
 * onCreate, decides whether the phone number is typed in (1) or taken from the logged-in account
 * (2); initViews, sendVerifyCode, submit and updateSubmitState all branch on it. onRetry checks
 * the number, requests a code and restarts the resend countdown. An SMS inbox observer stays
 * registered for the activity's lifetime, and readSmsCode can fill in the code from a recent
 * message. submit checks the new password and sends the change request, and handleMessage turns
 * the result into a relogin dialog or an error toast.
 */
package com.calbevel.patient.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.ChangePassWDData;
import com.calbevel.patient.net.data.SendSMSData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.SingleConfirmDialog;
import com.calbevel.widget.dialog.StatusPicker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends PatientBaseActivity {
    TextView retryText;
    private View phoneLayout;
    private TextView phoneText;
    EditText verifyCodeInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private CommonBtn submitBtn;
    /**
     * 1 means the phone number is typed into phoneInput and 2 means the logged-in account is used.
     * It is read in onCreate before initViews and defaults to 1.
     */
    int mode;
    private StatusPicker loadingPopup;
    private SingleConfirmDialog reloginDialog;
    private Uri smsInboxUri = Uri.parse("content://sms/inbox");
    /**
     * Exactly 11 to 20 digits and nothing else; it is checked only in mode 1.
     */
    private static Pattern phonePattern = Pattern.compile("^[0-9]{11,20}$");
    /**
     * 6 to 16 characters in the range 0x21 to 0x7E, which is printable ASCII without the space.
     */
    private static Pattern passwordPattern = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
    private ChangePwdCountDownTimer countDownTimer;
    private ChangePwdContentObserver smsObserver;
    /**
     * One watcher instance is shared by the verify code and password inputs, and in mode 1 by the
     * phone input too.
     */
    TextWatcher textWatcher = new PasswordTextWatcher(this);

    /**
     * Creates the single StatusPicker on first use; showLoading and showSuccess share the same
     * instance. It then shows the message with an icon through showTimed.
     */
    private void showInLoadingPopup(String msg, int resId) {
        if (loadingPopup == null) {
            loadingPopup = new StatusPicker(this);
        }
        loadingPopup.showMessageWithIcon(msg, resId);
        loadingPopup.showTimed(17, 2000);
    }

    private void initTitle() {
        CommonBackTitle title = (CommonBackTitle) findViewById(R.id.change_pwd_title);
        title.setLeftText(R.string.back);
        title.setCenterText(R.string.set_pwd);
    }

    private void initViews() {
        retryText = (TextView) findViewById(R.id.change_pwd_retry);
        phoneLayout = findViewById(R.id.change_pwd_phone_layout);
        verifyCodeInput = (EditText) findViewById(R.id.change_pwd_verify);
        verifyCodeInput.addTextChangedListener(textWatcher);
        passwordInput = (EditText) findViewById(R.id.change_pwd_new);
        passwordInput.addTextChangedListener(textWatcher);
        submitBtn = (CommonBtn) findViewById(R.id.change_pwd_btn);
        submitBtn.setOnClickListener(new ChangePwdBackClickListener(this));
        phoneInput = (EditText) findViewById(R.id.change_pwd_input_phone);
        phoneText = (TextView) findViewById(R.id.change_pwd_phone);
        // Mode 1 shows an editable phone input and watches it. Mode 2 hides that input and shows
        // the account number instead. Any other mode leaves the phone views and the retry text as
        // inflated.
        if (mode == 1) {
            phoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
            phoneText.setVisibility(View.GONE);
            phoneInput.addTextChangedListener(textWatcher);
            retryText.setText(R.string.send_verify_code);
            retryText.setTextColor(getResources().getColor(R.color.text_color_0096a0));
            retryText.setClickable(true);
        } else if (mode == 2) {
            phoneLayout.setBackgroundColor(getResources().getColor(R.color.white30));
            phoneInput.setVisibility(View.GONE);
            phoneText.setText(AccountManager.getInstance().getAccountInfo().account);
            retryText.setText(R.string.send_verify_code);
            retryText.setTextColor(getResources().getColor(R.color.text_color_0096a0));
            retryText.setClickable(true);
        }
    }

    /**
     * Watches the SMS inbox URI, including descendant URIs. It is registered in onCreate and
     * released in onDestroy.
     */
    private void registerSmsObserver() {
        smsObserver = new ChangePwdContentObserver(this, this, null);
        getContentResolver().registerContentObserver(smsInboxUri, true, smsObserver);
    }

    private void unregisterSmsObserver() {
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    private void sendVerifyCode() {
        String phone = "";
        // The number comes from the input in mode 1 and from the account otherwise, the same
        // choice submit makes.
        if (mode == 1) {
            phone = phoneInput.getText().toString();
        } else {
            phone = AccountManager.getInstance().getAccountInfo().account;
        }
        ApiClient.getInstance().sendSmsCode(new SendSMSData(phone), new ChangePwdNoopResponseListener(this));
        // A running countdown is cancelled before the new one starts, so the single countDownTimer
        // field never leaves an older timer running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new ChangePwdCountDownTimer(this);
        countDownTimer.start();
        retryText.setClickable(false);
    }

    final void submit() {
        String password = passwordInput.getText().toString();
        // A length under 6 gets its own message first. The pattern then rejects anything longer
        // than 16 or any character outside 0x21 to 0x7E: "abc" fails the length check, and "abc
        // 12345" fails the pattern because of the space.
        if (password.length() < 6) {
            showInLoadingPopup(getResources().getString(R.string.register_check_account_fail_pwd), R.drawable.icon_popup_error);
        } else if (!passwordPattern.matcher(password).matches()) {
            showInLoadingPopup(getResources().getString(R.string.register_check_account_invalidate_pwd), R.drawable.icon_popup_error);
        } else {
            // Only the Util.getMD5 result of the password goes into the request, and account_type
            // 0 and user_type 1 are fixed for this screen.
            ChangePassWDData data = new ChangePassWDData();
            data.account = mode == 1 ? phoneInput.getText().toString() : AccountManager.getInstance().getAccountInfo().account;
            data.account_type = 0;
            data.user_type = 1;
            data.verify_code = verifyCodeInput.getText().toString();
            data.passwd = Util.getMD5(password);
            ApiClient.getInstance().changePassword(data, new ChangePwdResponseListener(this));
            showLoading();
        }
    }

    // Reads the newest SMS of the last minute and fills in its 6-digit verification code
    final void readSmsCode() {
        // The selection keeps messages dated after now minus 60,000 ms, newest first, and only the
        // first row is read.
        ContentResolver cr = getContentResolver();
        String[] proj = {"body", "address", "person"};
        java.lang.String whereClause = " date >  " + (System.currentTimeMillis() - 1 * 60 * 1000);
        Cursor cur = cr.query(smsInboxUri, proj, whereClause, null, "date desc");
        if (cur != null) {
            if (cur.moveToNext()) {
                String body = cur.getString(cur.getColumnIndex("body"));
                // The body must contain a fixed marker text. The regex needs six digits with a
                // non-digit on each side, and substring(1, 7) strips those two neighbours:
                // "code:123456." matches ":123456." and yields 123456. Six digits at the very
                // start or end of the body do not match.
                if (!Util.isEmpty(body) && body.contains("示例医馆")) {
                    Pattern pattern = Pattern.compile("[^0-9][0-9]{6}[^0-9]");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        String regCode = matcher.group();
                        String code = regCode.substring(1, 7);
                        if (!Util.isEmpty(code)) {
                            // The EditText is filled through handler.post rather than directly
                            // from this method.
                            handler.post(new ChangePwdSetTextRunnable(this, code));
                        }
                    }
                }
            }
            // The cursor is closed whether or not a code was found.
            cur.close();
        }
    }

    private void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new StatusPicker(this);
        }
        loadingPopup.showMessage(getString(R.string.change_pwd_hint));
        loadingPopup.show(17);
    }

    private void showSuccess() {
        if (loadingPopup == null) {
            loadingPopup = new StatusPicker(this);
        }
        loadingPopup.showMessageWithIcon(getResources().getString(R.string.register_check_account_msg_hint), R.drawable.icon_popup_success);
        loadingPopup.showTimed(17, 2000);
    }

    final void updateSubmitState() {
        // In mode 1 an empty phone input disables submit right away; otherwise the code and the
        // password must both be non-empty.
        if (mode == 1 && phoneInput.getText().length() == 0) {
            submitBtn.setEnabled(false);
            return;
        }
        if (verifyCodeInput.getText().length() > 0 && passwordInput.getText().length() > 0) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // On success any showing loading popup is dismissed, then the relogin dialog is
                // shown with a ChangePwdDismissListener attached.
                if (loadingPopup != null && loadingPopup.isPopupShowing()) {
                    loadingPopup.dismissPopup();
                }
                reloginDialog = new SingleConfirmDialog(this, null, getString(R.string.change_pwd_popup_hint), getString(R.string.relogin));
                reloginDialog.setOnDismissListener(new ChangePwdDismissListener(this));
                reloginDialog.showDialog();
                break;
            case 2:
                if (loadingPopup != null && loadingPopup.isPopupShowing()) {
                    loadingPopup.dismissPopup();
                }
                // On failure the parsed error text is preferred, and an empty one falls back to
                // change_pwd_fail.
                String err = ErrorParser.getErrorMessage(msg);
                ToastUtil.show(this, Util.isEmpty(err) ? getString(R.string.change_pwd_fail) : err, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        mTag = "ChangePwdActivity";
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_pwd);
        // The observer registered here is paired with unregisterSmsObserver in onDestroy.
        registerSmsObserver();
        Intent intent = getIntent();
        // mode must be set before initViews, which branches on it; a missing extra means mode 1.
        mode = intent.getIntExtra("intent.changepwd.mode", 1);
        initTitle();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSmsObserver();
        // The countdown is cancelled so it does not keep running after the activity is destroyed.
        verifyCodeInput.removeTextChangedListener(textWatcher);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onRetry(View view) {
        // Only mode 1 checks the number: a 7-digit entry fails phonePattern, and then no code is
        // sent and the countdown does not start. Mode 2 uses the account number without a check.
        if (mode == 1) {
            String phone = phoneInput.getText().toString();
            if (!phonePattern.matcher(phone).matches()) {
                showInLoadingPopup(getResources().getString(R.string.register_check_account_fail_name), R.drawable.icon_popup_error);
                return;
            }
        }
        sendVerifyCode();
        // showSuccess runs as soon as the request is sent, without waiting for its response.
        showSuccess();
    }
}
