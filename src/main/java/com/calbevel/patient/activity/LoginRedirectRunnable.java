/*
 * Sends the user to the login screen after logout, with flags that start a new task and clear the
 * existing one, so back cannot return to the old screens.
 */
package com.calbevel.patient.activity;

import android.content.Intent;

class LoginRedirectRunnable implements Runnable {
    final EMLogoutCallback parent;
    
    LoginRedirectRunnable(EMLogoutCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        Intent i = new Intent(parent.logoutCallback.activity, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        parent.logoutCallback.activity.startActivity(i);
    }
}
