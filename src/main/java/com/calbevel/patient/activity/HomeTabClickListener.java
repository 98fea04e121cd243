/*
 * Maps a tap on one of the four bottom tabs to a fragment slot. Home opens slot 4 and discover
 * opens slot 5, while the record and remote tabs each choose between two slots from their switch
 * view.
 */
package com.calbevel.patient.activity;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {
    
    final HomeActivity activity;
    HomeTabClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.homeTab == view) {
            activity.switchTab(4);
        } else if(activity.recordTab == view) {
            // A checked switch selects slot 2 for record and slot 1 for remote. Unchecked, or with
            // no switch view yet, they select slots 3 and 0.
            if(null != activity.recordCheckView && activity.recordCheckView.isChecked()) {
                activity.switchTab(2);
            } else {
                activity.switchTab(3);
            }
        } else if(activity.remoteTab == view) {
            if(null != activity.remoteCheckView && activity.remoteCheckView.isChecked()) {
                activity.switchTab(1);
            } else {
                activity.switchTab(0);
            }
        } else if(activity.discoverTab == view) {
            activity.switchTab(5);
        }
    }
}
