package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.widget.tab.OnTabActionListener;

/**
 * Left (cases) opens record slot 3 and right (blood sugar) opens slot 2, matching the record tab's
 * unchecked and checked states.
 */
class HomeRecordSwitchListener implements OnTabActionListener {

    final HomeActivity activity;
    HomeRecordSwitchListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLeftClick(View view) {
        activity.switchTab(3);
    }

    @Override
    public void onRightClick(View view) {
        activity.switchTab(2);
    }
    
}
