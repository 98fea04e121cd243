/*
 * Requests server details for every cached group of type 3 or 4 that has a chat id and no request
 * already in flight. Each chosen id is added to the manager's groupIds set before the batch call.
 * That keeps later fetch tasks from asking for it again until a reply handler removes it.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupInfoBatchData;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.util.Util;

import java.util.HashSet;

class FetchAllGroupsTask implements Runnable {
    final GroupInfoManager manager;

    FetchAllGroupsTask(GroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        HashSet<String> fetchIds = new HashSet<String>();
        StringBuilder idstring = new StringBuilder();
        for (GetGroupListData.GroupDataItem item : manager.groupItems.values()) {
            if (item.group_type == 3 || item.group_type == 4) {
                if (!Util.isEmpty(item.easemob_group_id)) {
                    // Ids already in groupIds are skipped, and the set of ids marked here is
                    // passed along with the request.
                    if (!manager.groupIds.contains(item.easemob_group_id)) {
                        manager.groupIds.add(item.easemob_group_id);
                        fetchIds.add(item.easemob_group_id);
                        // A comma goes only between ids, so ids a and b become "a,b".
                        if (idstring.length() != 0) {
                            idstring.append(",");
                        }
                        idstring.append(item.easemob_group_id);
                    }
                }
            }
        }

        // No request is sent when no id qualified.
        if (idstring.length() != 0) {
            GetGroupInfoBatchData request = new GetGroupInfoBatchData();
            request.type = 1;
            request.group_id_list = idstring.toString();
            manager.fetchGroupInfoBatch(request, fetchIds);
        }
    }
}
