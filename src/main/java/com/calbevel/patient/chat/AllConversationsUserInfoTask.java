/*
 * Gathers the user ids still missing from the UserInfoCache across every normal conversation and
 * requests them all in one batch. A group conversation adds its group's members, and a single chat
 * adds its own username. An id is skipped when it is already cached in userInfos or already in
 * loadingUids. Each id taken is added to loadingUids before the request, so other tasks skip it
 * while this request is in flight.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.calbevel.patient.net.data.GetUserInfoBatchData;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class AllConversationsUserInfoTask implements Runnable {

    final UserInfoCache manager;

    AllConversationsUserInfoTask(UserInfoCache manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        HashSet<String> pendingUids = new HashSet<String>();

        // Iterates a new ArrayList copy, so later changes to the source list do not affect this
        // loop.
        ArrayList<EMConversation> conversations = new ArrayList<EMConversation>(UnreadMessageManager.getInstance()
                .getNormalConversations());
        StringBuilder uids = new StringBuilder();

        for (EMConversation conversation : conversations) {
            String username = conversation.getUserName();
            if (Util.isEmpty(username)) {
                continue;
            }
            if (conversation.isGroup()) {
                // The joined groups are searched one by one for the conversation's id; if no group
                // matches, the conversation adds nothing.
                List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
                for (EMGroup group : groups) {
                    if (group.getGroupId().equals(username)) {
                        for (String item : group.getMembers()) {
                            if (!manager.userInfos.containsKey(item) && !manager.loadingUids.contains(item)) {
                                manager.loadingUids.add(item);
                                pendingUids.add(item);

                                // A comma goes only between ids, giving for example "a,b,c".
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
                if (manager.userInfos.containsKey(username)) {
                    continue;
                }

                if (manager.loadingUids.contains(username)) {
                    continue;
                }

                manager.loadingUids.add(username);
                pendingUids.add(username);

                if (uids.length() != 0) {
                    uids.append(",");
                }
                uids.append(username);
            }
        }

        // Nothing new to fetch, so no request is sent.
        if (uids.length() == 0) {
            return;
        }

        GetUserInfoBatchData data = new GetUserInfoBatchData();
        data.uids = uids.toString();
        // pendingUids travels with the request so the response can clear exactly these loading
        // flags.
        manager.fetchUserInfoBatch(data, pendingUids);
    }

}
