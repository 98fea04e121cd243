/*
 * Stores the group's blocked state in preferences each time the mute switch changes, keyed by the
 * group's easemob group id.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.widget.OnStateChangeListener;

class GroupInfoMuteListener implements OnStateChangeListener {

    final GroupInfoActivity activity;

    GroupInfoMuteListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean isBlock) {
        PreferencesManager.getInstance().setGroupBlocked(activity.groupInfo.easemob_group_id, isBlock);
    }

}
