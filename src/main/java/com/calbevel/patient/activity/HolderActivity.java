/*
 * Displays one fixed layout with no other logic. onCreate sets the log tag before the base class
 * setup and then inflates activity_holder.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;

public class HolderActivity extends AppActivity {
    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "LogoutHintActivity";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_holder);
    }
}
