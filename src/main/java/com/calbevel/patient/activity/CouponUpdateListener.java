package com.calbevel.patient.activity;

import com.calbevel.patient.helper.UpgradeHelper;
import com.calbevel.widget.dialog.ChatOptionCallback;

/**
 * Buttons of the update popup shown for a scanned code this version cannot handle. Confirm starts
 * an app update check; cancel does nothing. The popup's dismiss listener restarts scanning either
 * way.
 */
class CouponUpdateListener implements ChatOptionCallback {
    final QCodeCaptureActivity activity;

    CouponUpdateListener(QCodeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        UpgradeHelper.getInstance().checkUpdate();
    }
}
