/*
 * Enables the login button only while both the user name and password fields hold at least one
 * character. Both fields are checked again on every text change this watcher observes.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginInputWatcher implements TextWatcher {

  final LoginActivity activity;

  LoginInputWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {

    // do nothing

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    // do nothing

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    // Both fields are read from the activity rather than from s, so the result is the same
    // whichever input changed; whitespace counts as content.
    String user = activity.userNameInput.getText().toString();

    String pwd = activity.pwdInput.getText().toString();

    if (user.length() > 0 && pwd.length() > 0) {

      activity.loginButton.setEnabled(true);

    } else {

      activity.loginButton.setEnabled(false);

    }

  }

}
