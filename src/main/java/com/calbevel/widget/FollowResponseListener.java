/*
 * Handles the server reply to a request made for a UserInfoView. Only code 0 triggers an update:
 * FollowRunnable is run on the UI thread and marks the account as not followed. Any other code is
 * ignored, and the cast requires the view's context to be an Activity.
 */
package com.calbevel.widget;

import android.app.Activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class FollowResponseListener implements BaseRequest.BaseResponseListener
{
    final UserInfoView owner;

    FollowResponseListener(final UserInfoView view) {
        this.owner = view;
    }

    @Override
    public void onResponse(final BaseRequestData data, final int code, final String message, final BaseResponse response) {
        if (code == 0) {
            ((Activity)this.owner.getContext()).runOnUiThread(new FollowRunnable(this));
        }
    }
}
