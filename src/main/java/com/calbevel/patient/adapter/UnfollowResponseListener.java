/*
 * Receives the result of an unfollow request for one uid; when the code is 0 it posts
 * UnfollowResultRunnable to the UI thread so the ArticleAdapter marks that uid as not followed.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class UnfollowResponseListener implements BaseRequest.BaseResponseListener
{
    final String uid;
    final ArticleAdapter adapter;

    UnfollowResponseListener(ArticleAdapter adapter, String uid)
    {
        this.adapter = adapter;
        this.uid = uid;
    }

    @Override
    public void onResponse(BaseRequestData request, int code, String msg, BaseResponse response)
    {
        if (code == 0)
        {
            // The cast requires the ArticleAdapter's context to be an Activity; any non-zero code
            // leaves the follow state unchanged.
            Activity act = (Activity) adapter.context;
            act.runOnUiThread(new UnfollowResultRunnable(this));
        }
    }
}
