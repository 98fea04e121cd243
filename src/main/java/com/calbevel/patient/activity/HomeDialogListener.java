package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.widget.tab.OnTabActionListener;

/**
 * Left opens record slot 2 and right opens slot 3, matching the record tab's checked and unchecked
 * states.
 */
class HomeDialogListener implements OnTabActionListener {

    final HomeActivity activity;
    HomeDialogListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLeftClick(View view) {
        activity.switchTab(2);
    }

    @Override
    public void onRightClick(View view) {
        activity.switchTab(3);
    }
    
}
