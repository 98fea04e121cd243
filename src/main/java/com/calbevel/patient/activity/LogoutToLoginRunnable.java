/*
 * Opens the login screen and finishes the activity it reaches through the parent's listener.
 */
package com.calbevel.patient.activity;

import android.content.Intent;

class LogoutToLoginRunnable implements Runnable {
    final StatisticsModule parent;

    LogoutToLoginRunnable(StatisticsModule parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Intent intent = new Intent(parent.listener.activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes the activities already
        // in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        parent.listener.activity.startActivity(intent);
        parent.listener.activity.finish();
    }
}
