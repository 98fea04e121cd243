/*
 * When run, leaves the splash screen through navigateNext(true) and then asks for a throttled
 * update check.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.helper.UpgradeHelper;

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateNext(true);
        UpgradeHelper.getInstance().checkUpdateThrottled();
    }
}
