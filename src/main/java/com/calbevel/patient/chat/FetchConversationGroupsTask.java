/*
 * Takes the group conversations from UnreadMessageManager's sorted list and requests server
 * details for their groups in one comma-joined batch. Without forceRefresh, only groups missing
 * from groupItems are fetched; with it, known groups are fetched again too. In both cases, ids
 * already in the in-flight set groupIds are skipped, and the rest are marked there before the
 * request.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMConversation;
import com.calbevel.patient.net.data.GetGroupInfoBatchData;
import com.calbevel.patient.util.Util;

import java.util.HashSet;
import java.util.List;

class FetchConversationGroupsTask implements Runnable {
    final GroupInfoManager manager;
    final boolean forceRefresh;

    FetchConversationGroupsTask(GroupInfoManager manager, boolean forceRefresh) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        HashSet<String> fetchIds = new HashSet<String>();
        StringBuilder idstring = new StringBuilder();
        List<EMConversation> conversations = UnreadMessageManager.getInstance().getSortedConversations();
        for (EMConversation conversation : conversations) {
            if (conversation.isGroup()) {
                final String groupId = conversation.getUserName();
                if (!Util.isEmpty(groupId)) {
                    // Example: a known group g1 is skipped when forceRefresh is false, but joins
                    // the batch when it is true, unless a request for g1 is already in flight.
                    if (!forceRefresh && manager.groupItems.containsKey(groupId)) {
                        continue;
                    }

                    // Marking the id here also stops a second conversation with the same group
                    // from adding it twice.
                    if (!manager.groupIds.contains(groupId)) {
                        manager.groupIds.add(groupId);
                        fetchIds.add(groupId);
                        if (idstring.length() != 0) {
                            idstring.append(",");
                        }
                        idstring.append(groupId);
                    }
                }
            }
        }

        // No request is made when every group was already known or in flight.
        if (idstring.length() != 0) {
            GetGroupInfoBatchData request = new GetGroupInfoBatchData();
            request.type = 1;
            request.group_id_list = idstring.toString();
            manager.fetchGroupInfoBatch(request, fetchIds);
        }
    }
}
