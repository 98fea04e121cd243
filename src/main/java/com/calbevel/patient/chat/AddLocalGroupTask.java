/*
 * Builds a group entry from values already known, without a server request, and puts it into the
 * manager's shared group map. The task writes groupItems and pendingGroupIds directly and then
 * tells listeners that the group data changed.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupListData;

class AddLocalGroupTask implements Runnable {
    final GroupInfoManager manager;
    final String easemobGroupId;
    final String groupName;
    final int visitState;
    final String groupId;
    final String groupHead;
    final int groupMembers;
    final String doctorUid;

    AddLocalGroupTask(GroupInfoManager manager, String easemobGroupId, String groupName, int visitState, String groupId, String groupHead, int groupMembers, String doctorUid) {
        this.manager = manager;
        this.easemobGroupId = easemobGroupId;
        this.groupName = groupName;
        this.visitState = visitState;
        this.groupId = groupId;
        this.groupHead = groupHead;
        this.groupMembers = groupMembers;
        this.doctorUid = doctorUid;
    }

    @Override
    public void run() {
        GetGroupListData.GroupDataItem item = new GetGroupListData.GroupDataItem();
        item.easemob_group_id = easemobGroupId;
        item.group_name = groupName;
        // Entries made here are always type 3, the type whose visit_state SetVisitStateTask
        // maintains.
        item.group_type = 3;
        item.visit_state = visitState;
        item.group_id = groupId;
        item.group_head = groupHead;
        item.group_members = groupMembers;
        item.doctor_uid = doctorUid;

        // Keyed by the chat group id, so any existing entry for the same group is replaced
        // outright, and the id stops counting as pending once an entry exists.
        manager.groupItems.put(item.easemob_group_id, item);
        manager.pendingGroupIds.remove(item.easemob_group_id);

        manager.notifyGroupsLoaded();
    }
}
