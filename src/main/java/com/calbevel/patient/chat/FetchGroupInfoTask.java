/*
 * Requests server details for a single group, using the same batch request with a one-id list.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetGroupInfoBatchData;

import java.util.HashSet;

class FetchGroupInfoTask implements Runnable {
    final GroupInfoManager manager;
    final String groupId;

    FetchGroupInfoTask(GroupInfoManager manager, String groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // If the id is already in flight nothing is sent; otherwise it is marked in groupIds
        // first, so overlapping tasks do not request it again.
        if (!manager.groupIds.contains(groupId)) {
            HashSet<String> fetchIds = new HashSet<String>();
            GetGroupInfoBatchData request = new GetGroupInfoBatchData();
            request.type = 1;
            request.group_id_list = groupId;
            manager.groupIds.add(groupId);
            fetchIds.add(groupId);
            manager.fetchGroupInfoBatch(request, fetchIds);
        }
    }
}
