package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupListData;

import java.util.HashMap;

class RemoveGroupTask implements Runnable {
    final GroupInfoManager manager;
    final String groupId;

    RemoveGroupTask(GroupInfoManager manager, String groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    /**
     * Drops the cached group. Only a group that was cached notifies and saves.
     */
    @Override
    public void run() {
        if (manager.groupItems.remove(groupId) != null) {
            manager.notifyGroupsLoaded();
            // Snapshot saved on its own thread so the save does not block this one.
            final HashMap<String, GetGroupListData.GroupDataItem> groupItems = new HashMap<String, GetGroupListData.GroupDataItem>(manager.groupItems);
            new Thread(new Runnable() {
                public void run() {
                    manager.saveGroupInfo(groupItems);
                }
            }).start();
        }
    }
}
