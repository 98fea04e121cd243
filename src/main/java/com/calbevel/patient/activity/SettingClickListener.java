/*
 * One click handler serves three settings buttons and tells them apart by comparing the clicked
 * view with the activity's button fields. About opens the app info screen, feedback opens a chat,
 * and change password opens the password screen in mode 2.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.aboutButton) {
            activity.startActivity(new Intent(activity, AboutAppActivity.class));
        } else if (v == activity.feedbackButton) {
            // feedback goes to a chat with a fixed account
            Intent i = new Intent(activity, ChatActivity.class);
            i.putExtra("intent.session.id", String.valueOf(1000002L));
            i.putExtra("intent.session.type", 0);
            i.putExtra("intent.session.frominfo", "");
            activity.startActivity(i);
        } else if (v == activity.changePwdButton) {
            Intent i = new Intent(activity, ChangePwdActivity.class);
            i.putExtra("intent.changepwd.mode", 2);
            activity.startActivity(i);
        }
    }
}
