/*
 * Each click shows the group settings popup; nothing is reloaded here.
 */
package com.calbevel.patient.activity;

import android.view.View;

class GroupInfoRefreshClickListener implements View.OnClickListener {

    final GroupInfoActivity activity;

    GroupInfoRefreshClickListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSettingsPopup();
    }

}
