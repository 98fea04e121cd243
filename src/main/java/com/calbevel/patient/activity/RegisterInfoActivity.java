/*
 * Two-step profile setup after sign-up: first avatar and nickname, then patient condition, each in
 * its own fragment inside one container. The screen is entered through startWithAccount, carrying
 * account, password and verify code, or through startWithQq, carrying a login type, open id, token
 * and expiry; which extras are present decides the path in onNext. The step field drives the title
 * and back handling. Uploads, profile updates and logins run on new threads or through LoginHelper
 * and callbacks that get this activity, and their outcomes arrive in handleMessage by what code.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calbevel.common.Logger;
import com.calbevel.net.request.UpdateUserInfoRequest;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.fragment.PatientConditionFragment;
import com.calbevel.patient.fragment.RegisterAvatarInfoFragment;
import com.calbevel.patient.helper.LoginHelper;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.StatusPicker;
import com.calbevel.widget.dialog.StatusType;
import com.calbevel.widget.util.NumberFormatter;

import org.json.JSONObject;

public class RegisterInfoActivity extends PatientBaseActivity implements IUiListener {

    /**
     * Read by onActivityResult when a picker result carries no data Uri; static, so one value is
     * shared by every instance.
     */
    public static Uri avatarUri;

    RegisterAvatarInfoFragment nickHeadFragment;
    private PatientConditionFragment basicInfoFragment;
    private CommonTitle titleView;
    private InputMethodManager inputManager;

    /**
     * Starts at the avatar step; initFragments may move it to the condition step after a restore.
     */
    private SetInfoType step = SetInfoType.SET_AVATAR;

    private String openId;
    private String accessToken;
    private String expiresIn;
    private int loginType;

    String account;
    String pwd;
    String verifyCode;
    long timeStamp;

    /**
     * volatile, so a write on one thread is seen by the others.
     */
    volatile boolean running = true;
    private boolean uploading = false;

    private StatusPicker loadingDialog;

    public static void startWithQq(Activity activity, int loginType,
                                   String openId, String accessToken, String expireTime) {
        Intent intent = new Intent(activity, RegisterInfoActivity.class);
        intent.putExtra("intent.account.login.type", loginType);
        intent.putExtra("intent.account.open.id", openId);
        intent.putExtra("intent.account.access.token", accessToken);
        intent.putExtra("intent.account.expires.in", expireTime);
        activity.startActivity(intent);
    }

    public static void startWithAccount(Activity activity, String account,
                                        String pwd, String verifyCode) {
        Intent intent = new Intent(activity, RegisterInfoActivity.class);
        intent.putExtra("intent.account.account", account);
        intent.putExtra("intent.account.pwd", pwd);
        intent.putExtra("intent.account.verifycode", verifyCode);
        activity.startActivity(intent);
    }

    /**
     * Builds the profile update for the logged-in uid. The head field is set only for a non-empty
     * URL, so an empty avatar leaves it out, and is_register is always 1; the nickname is read
     * from the fragment again here.
     */
    final void updateUserInfo(String head) {
        String nickname = nickHeadFragment.getNickname();
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.query = new UpdateUserInfoRequest.Query();
        request.query.to_uid = "" + AccountManager.getInstance().getUid();
        if (!Util.isEmpty(head)) {
            request.query.head = head;
        }
        request.query.nick_name = nickname;
        request.query.is_register = "1";
        request(request, new RegisterInfoSaveCallback(this, nickname),
                new UpdateUserInfoCallback(this, request));
    }

    /**
     * Account path: shows the registering dialog and hands the fragment's avatar URL and the
     * nickname to a submit task on a new thread.
     */
    private void uploadAvatar(String nickname) {
        showRegistering();
        String head = nickHeadFragment.getAvatarUrl();
        new Thread(new RegisterInfoSubmitTask(this, head, nickname)).start();
    }

    /**
     * A type of 1 selects the open-platform path; the default 0 from onCreate means the account
     * path.
     */
    private boolean isQqLogin() {
        return 1 == loginType;
    }

    private void initTitle() {
        titleView = (CommonTitle) findViewById(R.id.registinfo_title);
        updateTitle();
    }

    private void updateTitle() {
        if (step == SetInfoType.SET_AVATAR) {
            titleView.setCenterText(R.string.register_nickhead_title);
        } else if (step == SetInfoType.SET_BASIC_INFO) {
            titleView.setCenterText(R.string.patient_condition_register_title);
        }
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // After a restore the fragment manager has re-added the step fragments; those are reused,
        // and a shown condition fragment means the condition step.
        nickHeadFragment = (RegisterAvatarInfoFragment) fm.findFragmentByTag("avatar");
        basicInfoFragment = (PatientConditionFragment) fm.findFragmentByTag("condition");
        if (basicInfoFragment != null && !basicInfoFragment.isHidden()) {
            step = SetInfoType.SET_BASIC_INFO;
            updateTitle();
        }
        if (nickHeadFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            nickHeadFragment = new RegisterAvatarInfoFragment();
            transaction.add(R.id.registinfo_container, nickHeadFragment, "avatar");
            transaction.commit();
        }
        // Not cancelable, so the user cannot close it while work is running.
        loadingDialog = new StatusPicker(this);
        loadingDialog.setCancelable(false);
    }

    /**
     * Goes back to the avatar step: ends page tracking in the condition fragment and slides it out
     * to the right while the avatar fragment is shown.
     */
    private void showInfoFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        basicInfoFragment.onPageEnd();
        transaction.setCustomAnimations(R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_right_exit, 0, 0);
        transaction.hide(basicInfoFragment);
        transaction.show(nickHeadFragment);
        transaction.commit();
    }

    private void showBasicInfoFragment() {
        // The keyboard opened for the nickname field is closed before that field is hidden.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(
                    nickHeadFragment.getNicknameToken(), 0);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The condition fragment is created once. The first time, it is added under its tag and
        // RegisterStep3 is tracked; later visits only restart its page tracking.
        if (basicInfoFragment == null) {
            basicInfoFragment = new PatientConditionFragment();
        }
        nickHeadFragment.onPageEnd();
        if (basicInfoFragment.isAdded()) {
            basicInfoFragment.onPageStart();
        } else {
            AnalyticsTracker.getInstance().trackEvent(this, "RegisterStep3");
            transaction.add(R.id.registinfo_container, basicInfoFragment, "condition");
        }
        // Animations set here apply to the hide and show below, not to the add above.
        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                R.anim.fragment_slide_left_exit, 0, 0);
        transaction.hide(nickHeadFragment);
        transaction.show(basicInfoFragment);
        transaction.commit();
    }

    private void submitAll() {
        // The updating dialog is shown before the update task starts on its own thread.
        showUpdating();
        submitBasicInfo();
    }

    private void submitAvatar() {
        showLoading(R.string.login_loading);
        String head = nickHeadFragment.getAvatarUrl();
        // Remote avatars are sent as they are, local ones are uploaded first
        if (Util.isEmpty(head) || head.startsWith("http")) {
            updateUserInfo(head);
        } else {
            // The upload runs on a new thread with the local path.
            new Thread(new RegisterInfoUploadTask(this, head)).start();
        }
    }

    private void submitBasicInfo() {
        String head = nickHeadFragment.getAvatarUrl();
        String nickname = nickHeadFragment.getNickname();
        String status = basicInfoFragment.getPatientTypeString();
        new Thread(new RegisterInfoUpdateTask(this, head, nickname, status)).start();
    }

    private void showRegistering() {
        loadingDialog.showMessage(getString(R.string.login_registering));
        loadingDialog.show(Gravity.CENTER);
    }

    private void showUpdating() {
        loadingDialog.showMessage(getString(R.string.register_updateing_info));
        loadingDialog.show(Gravity.CENTER);
    }

    private void showFailed() {
        // Only turns an already visible dialog into the failed state; nothing is shown otherwise.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.showStatus(StatusType.FAILED);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // what 1 logs in with the intent's account and password; 3 closes the dialog and opens
        // HomeActivity; 2 and 4 show any error text and close the dialog; 103 moves the flow on;
        // 102, 104 and 106 mark the dialog failed. Other codes are ignored.
        switch (message.what) {
            case 1: {
                AnalyticsTracker.getInstance().trackEvent(this, "RegisterStep4");
                LoginHelper.getInstance().loginAccount(handler, account, pwd);
            }
            break;
            case 3: {
                // isFinishing guards the dismiss while the activity is closing.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                AnalyticsTracker.getInstance().trackEvent(this, "RegisterStep5");
                Intent intent = new Intent(this, HomeActivity.class);
                this.startActivity(intent);
                this.finish();
            }
            break;
            case 2:
            case 4: {
                String errMsg = ErrorParser.getErrorMessage(message);
                if (!Util.isEmpty(errMsg)) {
                    ToastUtil.show(this, errMsg, 0).show();
                }
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
            break;
            case 103: {
                // On the open-platform path the avatar is submitted right away. On the account
                // path the dialog closes and the condition step is shown, with step set after the
                // fragment switch and the title updated.
                if (isQqLogin()) {
                    submitAvatar();
                } else {
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    showBasicInfoFragment();
                    step = SetInfoType.SET_BASIC_INFO;
                    updateTitle();
                }
            }
            break;
            case 102:
            case 104:
            case 106:
                showFailed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 both lead into the avatar editor with code 3; the editor's own result,
        // code 3, loads the new avatar.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    Uri uri;
                    // The result's data Uri wins and avatarUri is the fallback; if both are null
                    // the editor is not opened.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        uri = avatarUri;
                    }
                    if (uri != null) {
                        Intent intent = new Intent(
                                RegisterInfoActivity.this,
                                AvatarEditActivity.class);
                        intent.putExtra("custom.avatar.uri", uri);
                        startActivityForResult(intent, 3);
                    }
                    break;
                case 3:
                    // A missing qualified extra counts as true, so the path is loaded unless the
                    // editor says otherwise.
                    boolean qualified = data.getBooleanExtra(
                            "avatar.qualified", true);
                    if (qualified) {
                        if (nickHeadFragment != null) {
                            String path = data.getStringExtra("custom.avatar.uri");
                            nickHeadFragment.loadAvatar(path);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. In the condition step, back returns to the avatar
        // step; in the avatar step it only clears uploading while the dialog shows, so the screen
        // does not close here.
        if (step == SetInfoType.SET_BASIC_INFO) {
            step = SetInfoType.SET_AVATAR;
            showInfoFragment();
            updateTitle();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (uploading) {
                    uploading = false;
                }
            }
        }
    }

    @Override
    public void onCancel() {
        hideLoading();
        showToast(getString(R.string.login_fail));
    }

    @Override
    public void onComplete(Object arg0) {
        // Any non-JSON result is treated as a failed login.
        if (!(arg0 instanceof JSONObject)) {
            showToast(getString(R.string.login_fail));
        } else {
            JSONObject js = (JSONObject) arg0;
            Logger.e(pageName, "js: " + js);
            String nick = js.optString("nickname");
            nickHeadFragment.setNickname(nick);
            String url = null;
            // figureurl_qq_2 is used when non-empty, otherwise figureurl_qq_1; the image is loaded
            // on a new thread.
            if (!Util.isEmpty(js.optString("figureurl_qq_2"))) {
                url = js.optString("figureurl_qq_2");
            } else {
                url = js.optString("figureurl_qq_1");
            }
            new Thread(new RegisterInfoImageLoadTask(this, url)).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "RegisterInfoActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registinfo);
        Intent intent = getIntent();
        // Only one start method's extras are present, so the others read as null and the login
        // type as 0.
        pwd = intent.getStringExtra("intent.account.pwd");
        account = intent.getStringExtra("intent.account.account");
        verifyCode = intent.getStringExtra("intent.account.verifycode");
        openId = intent.getStringExtra("intent.account.open.id");
        accessToken = intent.getStringExtra("intent.account.access.token");
        expiresIn = intent.getStringExtra("intent.account.expires.in");
        loginType = intent.getIntExtra("intent.account.login.type", 0);
        if (isQqLogin()) {
            // The SDK instance gets the open id, token and expiry from the intent; getUserInfo
            // reports back through this activity's onComplete, onError or onCancel.
            Tencent tencent = Tencent.createInstance(
                    "YOUR_QQ_APP_ID", getApplicationContext());
            tencent.setOpenId(openId);
            tencent.setAccessToken(accessToken, expiresIn);
            UserInfo mInfo = new UserInfo(this, tencent.getQQToken());
            showDefaultLoading();
            mInfo.getUserInfo(this);
        }
        // initTitle must run before initFragments, whose restore path calls updateTitle on
        // titleView.
        initTitle();
        initFragments();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(UiError arg0) {
        hideLoading();
        showToast(getString(R.string.login_fail));
    }

    /**
     * In the avatar step an empty nickname stops with a toast, and a blank one also clears the
     * field. After that, a logged-in user goes straight to the condition step; a missing account
     * starts an open-platform login reporting to the handler; otherwise the avatar is uploaded. In
     * the condition step everything is submitted.
     */
    public void onNext(View v) {
        if (step == SetInfoType.SET_AVATAR) {
            String nickname = null;
            if (nickHeadFragment != null) {
                nickname = nickHeadFragment.getNickname();
                if (NumberFormatter.isEmpty(nickname)) {
                    ToastUtil.show(this, R.string.toast_empty_name,
                            0).show();
                    return;
                }
                if (NumberFormatter.isBlank(nickname)) {
                    ToastUtil.show(this, R.string.toast_blank_name,
                            0).show();
                    nickHeadFragment.setNickname("");
                    return;
                }
            }

            if (AccountManager.getInstance().isLogin()) {
                showBasicInfoFragment();
                step = SetInfoType.SET_BASIC_INFO;
            } else {
                if (Util.isEmpty(account)) {
                    showLoading(R.string.login_loading);
                    LoginHelper.getInstance().loginOpenPlatform(handler,
                            loginType, openId, accessToken);
                } else {
                    uploadAvatar(nickname);
                }
            }
        } else if (step == SetInfoType.SET_BASIC_INFO) {
            submitAll();
        }
        // Runs on every call; in the login and upload branches step is unchanged here, so the
        // title stays until a later message moves it.
        updateTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
