/*
 * Refreshes the doctor list in tab slot 1 with the given visibility flag, but only when that
 * fragment has been created and is attached to the activity.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.fragment.DoctorListFragment;

class HomeSecondTabRunnable implements Runnable {
    
    final HomeActivity activity;
    final boolean visible;
    HomeSecondTabRunnable(HomeActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if(null != activity.tabFragments[1]
                && activity.tabFragments[1].isAdded()) {
            ((DoctorListFragment)activity.tabFragments[1]).refreshData(visible);
        }
    }
}
