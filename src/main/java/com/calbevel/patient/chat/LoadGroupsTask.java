/*
 * Downloads the user's chat groups from the Easemob server and writes each one to the local
 * Easemob group store. It then posts a rebuild of session groups and a reload of user info to the
 * manager's handler. The server calls run on whatever thread runs this task.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.calbevel.common.Logger;

import java.util.List;

class LoadGroupsTask implements Runnable {
    final GroupInfoManager manager;

    LoadGroupsTask(GroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            List<EMGroup> groups = EMGroupManager.getInstance().getGroupsFromServer();
            for (EMGroup grp : groups) {
                // Each group is fetched again by id for its full details before being written
                // locally.
                EMGroup group = EMGroupManager.getInstance().getGroupFromServer(grp.getGroupId());
                EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
            }

            Logger.log("GroupInfoManager", "loadHXGroups done");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        manager.handler.post(new Runnable() {
            public void run() {
                GroupInfoManager.getInstance().loadAllSessionGroups(true);
                UserInfoCache.getInstance().reloadAll();
            }
        });
    }
}
