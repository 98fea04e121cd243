package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

/**
 * Switches from typing a coupon code to scanning one.
 */
class CaptureClickListener implements View.OnClickListener {

    final AddCouponsActivity activity;

    CaptureClickListener(AddCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.setClass(activity, QCodeCaptureActivity.class);
        activity.startActivity(intent);
        // As QCodeCaptureActivity.onManule does the other way round: back from the camera does not
        // return to manual entry.
        activity.finish();
    }
}
