/*
 * Records a visit state for a group of type 3 in the shared cache, in the same way
 * SetConsultStateTask handles consult_state. Listeners are notified and a save is scheduled only
 * when the cache actually changes.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.util.Util;


class SetVisitStateTask implements Runnable {
    final GroupInfoManager manager;
    final String groupId;
    final int visitState;

    SetVisitStateTask(GroupInfoManager manager, String groupId, int visitState) {
        this.manager = manager;
        this.groupId = groupId;
        this.visitState = visitState;
    }

    @Override
    public void run() {
        if (!Util.isEmpty(groupId)) {
            GetGroupListData.GroupDataItem item = manager.groupItems.get(groupId);
            if (item != null) {
                // An existing group of any other type ignores the call, and an unchanged state
                // causes no notify or save.
                if (item.group_type == 3) {
                    if (item.visit_state != visitState) {
                        item.visit_state = visitState;
                        manager.notifyGroupsLoaded();
                        // Snapshot saved on a background thread so the save does not block this one.
                        manager.saveGroupInfoLater();
                    }
                }
            } else {
                // An unknown group gets a placeholder with only its id, type 3 and the visit
                // state.
                item = new GetGroupListData.GroupDataItem();
                item.easemob_group_id = groupId;
                item.group_type = 3;
                item.visit_state = visitState;
                manager.groupItems.put(item.easemob_group_id, item);
                manager.notifyGroupsLoaded();
                manager.saveGroupInfoLater();
            }
        }
    }
}
