/*
 * Handles the reply to a batch group-info request. Both outcomes are posted to the manager's
 * handler, so the shared maps change on that handler's thread and not on the network callback's.
 * The ids sent in the request are always released from the in-flight set. On success the returned
 * items update groupItems; on failure the ids are recorded in pendingGroupIds.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupInfoBatchData;
import com.calbevel.patient.net.data.GetGroupListData;

import java.util.HashSet;

class GroupInfoListener implements BaseRequest.BaseResponseListener {
    final GroupInfoManager manager;
    final HashSet<String> groupIds;

    GroupInfoListener(GroupInfoManager manager, HashSet<String> groupIds) {
        this.manager = manager;
        this.groupIds = groupIds;
    }

    @Override
    public void onResponse(BaseRequestData request_data, int error_code,
            String error_msg, final BaseResponse base_response) {
        // An error_code of 0 counts as success; any other code takes the failure path.
        if (error_code == 0) {
            manager.handler.post(new Runnable() {
                public void run() {
                    // Released before the items are applied, whether or not the server returned an
                    // item for each id.
                    for (final String groupId : groupIds) {
                        manager.groupIds.remove(groupId);
                    }

                    GetGroupInfoBatchData.GroupInfoBatchData data = (GetGroupInfoBatchData.GroupInfoBatchData)base_response.data;
                    for (GetGroupListData.GroupDataItem item : data.group_list) {
                        if (item != null && item.easemob_group_id != null) {
                            // Type 0 in a reply removes the group from the cache instead of
                            // storing it.
                            if (item.group_type == 0) {
                                manager.groupItems.remove(item.easemob_group_id);
                            } else {
                                // Consult groups, type 4, are also passed to ConsultManager before
                                // being cached.
                                if (item.group_type == 4) {
                                    ConsultManager.getInstance().updateConsult(item);
                                }
                                manager.groupItems.put(item.easemob_group_id, item);
                            }
                            // Cleared for every returned item, including removed ones.
                            manager.pendingGroupIds.remove(item.easemob_group_id);
                        }
                    }

                    // Saved from a copy, so the save thread never iterates a map the handler
                    // keeps changing.
                    manager.saveGroupInfoLater();

                    manager.notifyGroupsLoaded();
                }
            });
        } else {
            // On failure only the two id sets change; groupItems is untouched and no listener is
            // notified.
            manager.handler.post(new Runnable() {
                public void run() {
                    for (final String groupId : groupIds) {
                        manager.groupIds.remove(groupId);
                        manager.pendingGroupIds.add(groupId);
                    }
                }
            });
        }
    }
}
