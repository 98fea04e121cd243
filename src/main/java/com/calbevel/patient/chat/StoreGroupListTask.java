/*
 * Merges a list of group items into groupItems, replacing entries with the same chat group id,
 * then notifies listeners once for the whole list.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupListData;

import java.util.List;

class StoreGroupListTask implements Runnable {
    final GroupInfoManager manager;
    final List list;

    StoreGroupListTask(GroupInfoManager manager, List list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void run() {
        for (Object itemObject : list) {
            GetGroupListData.GroupDataItem item = (GetGroupListData.GroupDataItem)itemObject;
            // Null items and items without a chat id are skipped; the cast above fails for any
            // element that is not a GroupDataItem.
            if (item != null && item.easemob_group_id != null) {
                manager.groupItems.put(item.easemob_group_id, item);
                manager.pendingGroupIds.remove(item.easemob_group_id);
            }
        }

        manager.notifyGroupsLoaded();
    }
}
