/*
 * Turns a single-group info reply into the list-item form kept in groupItems. It replaces any
 * earlier entry for that chat group and clears its pending mark before notifying listeners.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.net.data.GetGroupListData;

class StoreGroupInfoTask implements Runnable {
    final GroupInfoManager manager;
    final GetGroupInfoData.GroupInfo info;
    final String groupId;

    StoreGroupInfoTask(GroupInfoManager manager, GetGroupInfoData.GroupInfo info, String groupId) {
        this.manager = manager;
        this.info = info;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        GetGroupListData.GroupDataItem item = new GetGroupListData.GroupDataItem();
        item.easemob_group_id = info.easemob_group_id;
        item.group_name = info.group_name;
        item.group_head = info.group_head;
        item.group_type = info.group_type;
        item.visit_state = info.visit_state;
        item.group_desp = info.group_desp;
        // group_id comes from the constructor argument, while the map key comes from
        // info.easemob_group_id, so the two ids are kept apart.
        item.group_id = groupId;
        // member_num is stored under group_members.
        item.group_members = info.member_num;
        item.consult_state = info.consult_state;
        item.consult_order_id = info.consult_order_id;
        item.consult_start_time = info.consult_start_time;
        item.consult_end_time = info.consult_end_time;
        item.consult_condition_desp = info.consult_condition_desp;

        // Stored under its chat group id whatever its group_type.
        manager.groupItems.put(item.easemob_group_id, item);
        manager.pendingGroupIds.remove(item.easemob_group_id);

        manager.notifyGroupsLoaded();
    }
}
