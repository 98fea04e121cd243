/*
 * Hosts MedicineTodayFragment and keeps the alarm ids it was opened with, which it hands out
 * through getAlarms and drops with clearAlarms. The ids are read in onCreate and again in
 * onNewIntent, and back goes to HomeActivity instead of the previous screen.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbevel.base.LoadListActivity;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.fragment.MedicineTodayFragment;

import java.util.ArrayList;
import java.util.List;

public class MedicineTodayActivity extends LoadListActivity {
    private List alarms;

    public static final void start(Context context) {
        // Passes null, which getStringArrayListExtra reads back as null, so no alarms are kept.
        MedicineTodayActivity.startWithAlarms(context, null);
    }

    public static final void startWithAlarms(Context context, ArrayList alarms) {
        Intent intent = new Intent(context, MedicineTodayActivity.class);
        intent.putExtra("intent.key.alarms", alarms);
        context.startActivity(intent);
    }

    final void openHomeMedicineTab() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Opens the home screen with tab index 2, then finishes so back does not return here.
        intent.putExtra("intent.home.tab", 2);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected LoadListFragment createListFragment() {
        return new MedicineTodayFragment();
    }

    @Override
    protected String getHeaderTitle() {
        return "\u4eca\u65e5\u7528\u836f";
    }

    public List getAlarms() {
        return this.alarms;
    }

    public void clearAlarms() {
        if (this.alarms != null) {
            this.alarms = null;
        }
    }

    @Override
    public void onBackPressed() {
        this.openHomeMedicineTab();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.alarms = this.getIntent().getStringArrayListExtra("intent.key.alarms");
        this.titleBar.setRightText("\u6240\u6709\u8bb0\u5f55");
        this.titleBar.setRightClickListener(new MedicineTodayHistoryClickListener(this));
        this.titleBar.setLeftClickListener(new MedicineTodayRefreshClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // Read again from the new intent, so a later alarm replaces the kept list.
        this.alarms = this.getIntent().getStringArrayListExtra("intent.key.alarms");
    }
}
