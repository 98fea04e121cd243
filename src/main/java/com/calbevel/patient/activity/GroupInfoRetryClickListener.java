/*
 * Retries the activity's group info request on click, and does nothing while the activity holds no
 * request.
 */
package com.calbevel.patient.activity;

import android.view.View;

class GroupInfoRetryClickListener implements View.OnClickListener {

    final GroupInfoActivity activity;

    GroupInfoRetryClickListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupInfoRequest != null) {
            activity.groupInfoRequest.retry();
        }
    }

}
