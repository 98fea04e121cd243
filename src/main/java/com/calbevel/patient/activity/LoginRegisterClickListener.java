/*
 * Replaces the login screen with RegisterActivity using a right-slide transition. The transition
 * is set right after startActivity so it applies to that launch, and finish removes the login
 * screen from the back stack.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.calbevel.patient.R;

class LoginRegisterClickListener implements OnClickListener {
  
  final LoginActivity activity;
  
  LoginRegisterClickListener(LoginActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(activity, RegisterActivity.class));
    activity.overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    activity.finish();
  }
}
