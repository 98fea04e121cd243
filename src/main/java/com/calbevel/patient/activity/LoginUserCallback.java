/*
 * Result callback for looking up an existing user by third-party identity. On success it shows the
 * login loading text, stores the returned uid in AccountManager, and starts open-platform login
 * through LoginHelper, which reports to the activity's handler. On failure it falls back to
 * startThirdLoginAuth with the same login type, open id, token and expiry.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.UserResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.helper.LoginHelper;

class LoginUserCallback implements ResultCallback {
  
  final LoginActivity activity;
  final int loginType;
  final String openId;
  final String accessToken;
  final String expiresIn;
  
  LoginUserCallback(LoginActivity activity, int loginType, String openId, String accessToken, String expiresIn){
    this.activity = activity;
    this.loginType = loginType;
    this.openId = openId;
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
  }

  public void handleUserResult(UserResult userResult) {
    // 直接登录成功
    activity.showLoading(R.string.login_loading);
    // The uid is stored first, so it is already set when loginOpenPlatform starts.
    AccountManager.getInstance().setUid(NumberUtil.toLong(userResult.uid));
    LoginHelper.getInstance().loginOpenPlatform(activity.handler, loginType, openId, accessToken);
  }
  
  @Override
  public void onSuccess(Object result) {
    handleUserResult((UserResult) result);;
  }

  @Override
  public void onFailure(int errorCode, String errorMsg) {
    // expiresIn is used only on this path, where it is handed on to the auth step.
    activity.startThirdLoginAuth(loginType, openId, accessToken, expiresIn);
  }
}
