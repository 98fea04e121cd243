/*
 * Requests group info again for a given set of ids. It first keeps only ids that are neither
 * cached in groupItems nor already in flight. It then marks each kept id in groupIds and sends
 * them together as one comma-joined batch.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.patient.net.data.GetGroupInfoBatchData;

import java.util.ArrayList;
import java.util.HashSet;

class LoadFailedInfoTask implements Runnable {
    final GroupInfoManager manager;
    final HashSet<String> groupIds;

    LoadFailedInfoTask(GroupInfoManager manager, HashSet<String> groupIds) {
        this.manager = manager;
        this.groupIds = groupIds;
    }

    @Override
    public void run() {
        Logger.log("GroupInfoManager", "loadFailedInfo");

        ArrayList<String> ids = new ArrayList<String>();
        for (String groupId : groupIds) {
            // Example: for ids a, b and c, with a cached and b in flight, only c is requested.
            if (!manager.groupItems.containsKey(groupId) && !manager.groupIds.contains(groupId)) {
                ids.add(groupId);
            }
        }

        HashSet<String> fetchIds = new HashSet<String>();
        StringBuilder idstring = new StringBuilder();
        // Each kept id is marked in flight before the request goes out.
        for (String groupId : ids) {
            manager.groupIds.add(groupId);
            fetchIds.add(groupId);
            if (idstring.length() != 0) {
                idstring.append(",");
            }
            idstring.append(groupId);
        }

        // An empty list means every id was covered, so no request is sent.
        if (idstring.length() != 0) {
            GetGroupInfoBatchData request = new GetGroupInfoBatchData();
            request.type = 1;
            request.group_id_list = idstring.toString();
            manager.fetchGroupInfoBatch(request, fetchIds);
        }
    }
}
