/*
 * Starts a manual update check from settings, hiding the version label behind a loading indicator
 * until UpdateCheckCallback restores both on a result.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.helper.UpgradeHelper;

class ReloadClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    ReloadClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.versionText.setVisibility(View.GONE);
        activity.versionLoading.setVisibility(View.VISIBLE);
        UpgradeHelper.getInstance().checkUpdate();
    }
}
