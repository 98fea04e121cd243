/*
 * Fetches the user info missing for a single conversation in one batch request. A group
 * conversation contributes those members of its matching joined group who are neither cached nor
 * loading. A single chat contributes its username under the same two checks. Each id taken is
 * added to loadingUids before the request, so concurrent tasks do not request it again.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.calbevel.patient.net.data.GetUserInfoBatchData;
import com.calbevel.patient.util.Util;

import java.util.HashSet;
import java.util.List;

class ConversationUserInfoTask implements Runnable {

    final UserInfoCache manager;

    final EMConversation conversation;

    ConversationUserInfoTask(UserInfoCache manager, EMConversation conversation) {
        this.manager = manager;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        HashSet<String> pendingUids = new HashSet<String>();
        StringBuilder uids = new StringBuilder();

        String username = conversation.getUserName();
        // An empty username means no request.
        if (Util.isEmpty(username)) {
            return;
        }
        if (conversation.isGroup()) {
            List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
            for (EMGroup group : groups) {
                // If the group is not among the joined groups, nothing is collected and no request
                // is sent.
                if (group.getGroupId().equals(username)) {
                    for (String item : group.getMembers()) {
                        if (!manager.userInfos.containsKey(item) && !manager.loadingUids.contains(item)) {
                            manager.loadingUids.add(item);
                            pendingUids.add(item);

                            // Joins ids with commas only between them, for example "u1,u2".
                            if (uids.length() != 0) {
                                uids.append(",");
                            }
                            uids.append(item);
                        }
                    }
                    break;
                }
            }

        } else {
            // A single chat whose user is cached or already being fetched needs no request.
            if (manager.userInfos.containsKey(username)) {
                return;
            }

            if (manager.loadingUids.contains(username)) {
                return;
            }

            manager.loadingUids.add(username);
            pendingUids.add(username);

            if (uids.length() != 0) {
                uids.append(",");
            }
            uids.append(username);
        }

        // Every id was already known or loading, so no request is sent.
        if (uids.length() == 0) {
            return;
        }

        GetUserInfoBatchData data = new GetUserInfoBatchData();
        data.uids = uids.toString();
        manager.fetchUserInfoBatch(data, pendingUids);
    }

}
