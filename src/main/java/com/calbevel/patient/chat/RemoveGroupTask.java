package com.calbevel.patient.chat;



class RemoveGroupTask implements Runnable {
    final GroupInfoManager manager;
    final String groupId;

    RemoveGroupTask(GroupInfoManager manager, String groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    /**
     * Drops the cached group, then fetches it anew (FetchGroupInfoTask). Only a group that was
     * cached notifies and saves here; the fetch notifies when its answer is stored.
     */
    @Override
    public void run() {
        manager.handler.post(new FetchGroupInfoTask(manager, groupId));
        if (manager.groupItems.remove(groupId) != null) {
            manager.notifyGroupsLoaded();
            // Snapshot saved on the save thread so the save does not block this one.
            manager.saveGroupInfoLater();
        }
    }
}
