/*
 * Starts third-party login. It shows loading, creates the SDK client with the application context
 * the first time, then calls login with the requested scopes and the activity's uiListener, which
 * receives the outcome.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoginQqClickListener implements OnClickListener {
  
  final LoginActivity activity;
  
  LoginQqClickListener(LoginActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showLoading();
    
    // The client is cached on the activity, so later clicks reuse the same instance.
    if (activity.tencentApi == null) {
      activity.tencentApi = com.tencent.tauth.Tencent.createInstance(
             "YOUR_QQ_APP_ID", activity.getApplicationContext());
    }
    activity.tencentApi.login(
        activity, "get_simple_userinfo,get_user_info", activity.uiListener);

  }

}
