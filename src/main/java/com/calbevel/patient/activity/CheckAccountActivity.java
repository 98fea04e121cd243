/*
 * Verifies a phone number by SMS code during registration. The account name and password come from
 * the starting intent, and a retry countdown starts at once. An observer on the SMS inbox lets
 * readSmsCode pull a six-digit code from a recent message and fill it in. The user then submits
 * the code for checking. handleMessage handles what 1 by moving on to RegisterInfoActivity with
 * account, password and code, and what 2 by showing the error. The observer is registered in
 * onCreate and unregistered in onDestroy, and each resend cancels and replaces the timer.
 */
package com.calbevel.patient.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.CheckSMSCodeData;
import com.calbevel.patient.net.data.SendSMSData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.StatusPicker;
import com.calbevel.widget.dialog.StatusType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 验证码输入界面
 * 
 *
 */
public class CheckAccountActivity extends PatientBaseActivity {
    EditText codeInput;
    CommonBtn submitBtn;
    TextView retryText;
    private TextView infoText;
    private CheckAccountRetryTimer countDownTimer;
    private String accountName, password;
    private StatusPicker statusPicker;

    /**
     * Created along with the activity; the same instance is added in initViews and removed in
     * onDestroy, so it must not be reassigned in between.
     */
    TextWatcher smsWatcher = new SmsCodeWatcher(this); 
    private CheckAccountContentObserver smsObserver;
    /**
     * Both the observer registration and the query in readSmsCode use this URI; registration
     * passes true, so changes to descendant URIs also notify.
     */
    private Uri smsUri = Uri.parse("content://sms/inbox");

    /**
     * Assigned only in onCheckAccount and read on the success path of handleMessage, so the next
     * screen gets the code that was actually checked.
     */
    String checkCode;
    
    private void initTitle() {
        CommonBackTitle title = (CommonBackTitle) findViewById(R.id.checkaccount_title);
        title.setLeftText(R.string.regist);
        title.setLeftClickListener(new CheckAccountBackClickListener(this));
        title.setCenterText(R.string.register_check_phone_number);
    }

    private void initViews() {
        Intent intent = getIntent();
        // The password is read only when the name extra is present; otherwise both stay null.
        if (intent != null && intent.hasExtra("accout.name")) {
            accountName = intent.getStringExtra("accout.name");
            password = intent.getStringExtra("account.pwd");
        }

        codeInput = (EditText) findViewById(R.id.checkaccout_input);
        // Caps input at six characters, the same length readSmsCode extracts.
        codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        codeInput.addTextChangedListener(smsWatcher);

        infoText = (TextView) findViewById(R.id.checkaccount_info);
        infoText.setText(getResources().getString(R.string.register_check_account_info, accountName));

        retryText = (TextView) findViewById(R.id.checkaccout_retry);

        submitBtn = (CommonBtn) findViewById(R.id.checkaccount_submit);
        submitBtn.setEnabled(false);

        // init timer
        countDownTimer = new CheckAccountRetryTimer(this);
        // The retry text stays unclickable while the countdown runs; resendCode repeats these same
        // steps.
        countDownTimer.start();
        retryText.setClickable(false);
    }

    private void resendCode() {
        SendSMSData data = new SendSMSData(accountName);
        // The send result goes to a listener and is not awaited; the countdown restarts right away
        // whatever the outcome.
        ApiClient.getInstance().sendSmsCode(data, new CheckAccountNoopListener(this));

        // The old timer is cancelled before it is replaced, so two countdowns never drive the same
        // retry text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CheckAccountRetryTimer(this);
        countDownTimer.start();

        retryText.setClickable(false);
    }

    private void showLoading() {
        if (statusPicker == null) {
            statusPicker = new StatusPicker(this);
        }

        statusPicker.showStatus(StatusType.REGISTERING);
        statusPicker.show(Gravity.CENTER);
    }

    private void showSuccessHint() {
        if (statusPicker == null) {
            statusPicker = new StatusPicker(this);
        }

        statusPicker.showMessageWithIcon(getResources().getString(R.string.register_check_account_msg_hint), R.drawable.icon_popup_success);
        statusPicker.show(Gravity.CENTER, 2000);
    }

    private void registerSmsObserver() {
        smsObserver = new CheckAccountContentObserver(this, this, null);
        getContentResolver().registerContentObserver(smsUri, true,
                smsObserver);
    }

    private void unregisterSmsObserver() {
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    final void readSmsCode() {
        ContentResolver resolver = getContentResolver();
        String[] projection = {"body", "address", "person"};
        // Only messages from the last 60 seconds count: with now at 1,000,000 ms the cutoff is
        // 1,000,000 - 60,000 = 940,000.
        long date = System.currentTimeMillis() - 60 * 1000;
        String selection = " date >  " + date;
        
        // Sorted newest first, so the single moveToNext reads only the most recent message in that
        // window.
        Cursor cursor = resolver.query(smsUri, projection, selection, null, "date desc");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // Skips bodies that are empty or that lack the fixed marker text.
                if (!Util.isEmpty(body) && body.contains("示例医疗")) {
                    // A non-digit is required on each side, so exactly six digits match and longer
                    // digit runs do not; a code at the very start or end of the body is not found.
                    Pattern pattern = Pattern.compile("[^0-9][0-9]{6}[^0-9]");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                    	// Strips the two guard characters: for " 123456," group() has 8 characters
                    	// and substring(1, 7) yields "123456".
                    	String code = matcher.group().substring(1, 7);
                    	if (!Util.isEmpty(code)) {
                    		handler.post(new CheckAccountTextUpdater(this, code));
                    	}
                    }
                }
            }
            // Closed whether or not a usable code was found.
            cursor.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "CheckAccountActivity";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkaccount);

        // Registered before the views exist; unregisterSmsObserver in onDestroy relies on
        // smsObserver having been set here.
        registerSmsObserver();
        initTitle();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSmsObserver();
        codeInput.removeTextChangedListener(smsWatcher);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(tag, "handleMessage : " + msg);

        switch (msg.what) {
        case 1: {
            // The isFinishing check keeps the dialog from being dismissed on an activity that is
            // already closing.
            if (statusPicker != null && !isFinishing()) {
                statusPicker.dismiss();
            }
            AnalyticsTracker.getInstance().trackEvent(CheckAccountActivity.this, "RegisterStep2");
            // Passes along the code stored at submit time, then finishes so that back does not
            // return here.
            RegisterInfoActivity.startWithAccount(this, accountName, password, checkCode);

            finish();
        }
            break;
        case 2: {
            // When the parsed text is empty no toast is shown, but the loading dialog is still
            // dismissed.
            String errorMsg = ErrorParser.parse(msg);
            if (!Util.isEmpty(errorMsg)) {
                ToastUtil.show(this, errorMsg, 0).show();
            }
            if (statusPicker != null && !isFinishing()) {
            	statusPicker.dismiss();
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens RegisterActivity explicitly, handing over the account name under a different
        // key, and then finishes this screen.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("intent.back.accout.name", accountName);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        finish();
    }

    public void onRetry(View v) {
        // The success hint appears as soon as the resend is queued, before any response arrives.
        resendCode();
        showSuccessHint();
    }

    public void onCheckAccount(View v) {
        showLoading();
        // The typed (or auto-filled) code; it is also handed on to RegisterInfoActivity.
        checkCode = codeInput.getText().toString().trim();
        CheckSMSCodeData data = new CheckSMSCodeData(accountName, checkCode);
        // The request is tracked through addRequest; its outcome comes back through the listener.
        addRequest(ApiClient.getInstance().checkSmsCode(data, new CheckAccountResponseListener(this)));
    }
}
