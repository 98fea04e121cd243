/*
 * Submits the login when the keyboard's done action fires, by calling onLogin with a null view.
 */
package com.calbevel.patient.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class LoginEditorActionListener implements OnEditorActionListener {

  final LoginActivity activity;

  LoginEditorActionListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

    switch (actionId) {

    case EditorInfo.IME_ACTION_DONE:
      activity.onLogin(null);
      break;


    default:/* do nothing */

      break;

    }

    // Returning false leaves the action unconsumed, so the system's default handling still runs
    // for every action, done included.
    return false;

  }

}
