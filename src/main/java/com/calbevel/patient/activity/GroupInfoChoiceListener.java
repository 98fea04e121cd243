/*
 * Any pick in the group popup, whatever its position, shows the quit-group dialog.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.popup.SourceSelectListener;

class GroupInfoChoiceListener implements SourceSelectListener {

    final GroupInfoActivity activity;

    GroupInfoChoiceListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int pos) {
        activity.showQuitDialog();
    }

}
