/*
 * Holds the user on a logout notice until they confirm, then starts over at LoginActivity.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;

public class LogoutHintActivity extends AppActivity {
    /**
     * Back does nothing, so onConfirm is the only way to leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void onConfirm(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, leaving the login
        // screen as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.pageName = "LogoutHintActivity";
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_logout_hint);
    }
}
