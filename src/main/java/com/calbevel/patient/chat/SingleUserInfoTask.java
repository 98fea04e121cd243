/*
 * Requests info for one user id unless it is already cached or loading. The id is marked as
 * loading before the request, so repeated calls for the same id send one request.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetUserInfoBatchData;

import java.util.HashSet;

class SingleUserInfoTask implements Runnable {

    final UserInfoCache manager;

    final String uid;

    SingleUserInfoTask(UserInfoCache manager, String uid) {
        this.manager = manager;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (manager.userInfos.containsKey(uid)) {
            return;
        }

        if (manager.loadingUids.contains(uid)) {
            return;
        }

        HashSet<String> pendingUids = new HashSet<String>();

        GetUserInfoBatchData data = new GetUserInfoBatchData();
        data.uids = uid;
        // Marking it here is what makes a second task for this uid return at the loading check.
        manager.loadingUids.add(uid);

        pendingUids.add(uid);
        manager.fetchUserInfoBatch(data, pendingUids);
    }

}
