/*
 * Receives the result of an update check from settings: result 1 shows a no-update toast, and for
 * every result the version label comes back and the loading indicator hides.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.helper.UpgradeCallback;
import com.calbevel.widget.ToastUtil;

class UpdateCheckCallback implements UpgradeCallback {
    final SettingActivity activity;
    
    UpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUpdateResult(int result) {
        // Results other than 1 show no toast here.
        switch (result) {
        case 1:
            ToastUtil.show(activity, R.string.toast_no_update, Toast.LENGTH_SHORT).show();
            break;
        }

        activity.versionText.setVisibility(View.VISIBLE);
        activity.versionLoading.setVisibility(View.GONE);
    }
}
