/*
 * Result callback for the third-party login auth step. On success it hides loading and, if the
 * result sets need_secret, opens the third-party registration screen. Otherwise it passes the
 * login type, open id, access token and expiry to VerifyCodeActivity and closes the login screen.
 * On failure it hides loading and shows the error message as a toast.
 */
package com.calbevel.patient.activity;

import android.content.Intent;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.LoginAuthResult;

class LoginAuthCallback implements ResultCallback {
  
  final LoginActivity activity;
  final int loginType;
  final String openId;
  final String accessToken;
  final String expiresIn;
  
  LoginAuthCallback(LoginActivity activity, int loginType, String openId, String accessToken, String expiresIn){
    this.activity = activity;
    this.loginType = loginType;
    this.openId = openId;
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
  }

  public void handleAuthResult(LoginAuthResult authResult) {
    activity.hideLoading();

    // A null result is handled like need_secret 0 and goes to the verification code screen.
    if (authResult != null && authResult.need_secret != 0) {
      // 跳转到第三方注册界面
      RegisterInfoActivity.startWithQq(activity, loginType, openId, accessToken, expiresIn);
    } else {// 跳转到验证码界面
      Intent intent = new Intent(activity, VerifyCodeActivity.class);
      intent.putExtra("intent.account.login.type", loginType);
      intent.putExtra("intent.account.open.id", openId);
      intent.putExtra("intent.account.access.token", accessToken);
      intent.putExtra("intent.account.expires.in", expiresIn);
      // When the reply carries a secret, it is passed as intent.verify.code so the code screen can
      // fill it in; otherwise the extra is left out.
      if (authResult != null && authResult.secret != null) {// 自动填充验证码
        intent.putExtra("intent.verify.code", authResult.secret);
      }
      activity.startActivity(intent);
      // Only this branch finishes the login screen; the registration branch leaves it open behind
      // the new screen.
      activity.finish();
    }
  }
  
  @Override
  public void onSuccess(Object result) {
    handleAuthResult((LoginAuthResult) result);
  }

  @Override
  public void onFailure(int errorCode, String errorMsg) {
    activity.hideLoading();
    activity.showToast(errorMsg);
  }
}
