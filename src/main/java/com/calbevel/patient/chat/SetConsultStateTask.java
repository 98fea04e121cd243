/*
 * Records a consult state for a group in the shared cache, notifying listeners and scheduling a
 * save only when something changes.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.util.Util;


class SetConsultStateTask implements Runnable {
    final GroupInfoManager manager;
    final String groupId;
    final int consultState;

    SetConsultStateTask(GroupInfoManager manager, String groupId, int consultState) {
        this.manager = manager;
        this.groupId = groupId;
        this.consultState = consultState;
    }

    @Override
    public void run() {
        if (!Util.isEmpty(groupId)) {
            GetGroupListData.GroupDataItem item = manager.groupItems.get(groupId);
            if (item != null) {
                // Only consult groups, type 4, take the state, and an existing group of another
                // type is left as it is. Setting the same state again does nothing.
                if (item.group_type == 4) {
                    if (item.consult_state != consultState) {
                        item.consult_state = consultState;
                        manager.notifyGroupsLoaded();
                        manager.saveGroupInfoLater();
                    }
                }
            } else {
                // An unknown group gets a placeholder entry holding only its id, type 4 and the
                // state.
                item = new GetGroupListData.GroupDataItem();
                item.easemob_group_id = groupId;
                item.group_type = 4;
                item.consult_state = consultState;
                manager.groupItems.put(item.easemob_group_id, item);
                manager.notifyGroupsLoaded();
                manager.saveGroupInfoLater();
            }
        }
    }
}
