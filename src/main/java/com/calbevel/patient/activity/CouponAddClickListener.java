/*
 * Opens a way to add a coupon, choosing between a scan screen and a manual entry screen by a
 * stored preference, and then flags the selection activity for a refresh.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.PreferencesManager;

class CouponAddClickListener implements View.OnClickListener {

    final SelectCouponActivity activity;
    
    CouponAddClickListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A stored coupon option of 0 picks the scanner; any other value goes to the manual add
        // screen.
        if (0 == PreferencesManager.getInstance().getCouponOption())
        {
            Intent intent = new Intent();
            // The scan action is set together with an explicit class, so the intent goes straight
            // to the in-app capture activity.
            intent.setAction("com.google.zxing.client.android.SCAN");
            intent.setClass(activity, QCodeCaptureActivity.class);
            activity.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(activity, AddCouponsActivity.class);
            activity.startActivity(intent);
        }
        // Set on both branches, after the launch call, so adding a coupon by either route marks
        // the activity's list for refreshing.
        activity.needRefresh = true;
    }

}
