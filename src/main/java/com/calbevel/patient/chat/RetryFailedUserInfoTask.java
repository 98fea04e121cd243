/*
 * Requests a given set of user ids again in one batch, skipping any that are now cached or already
 * loading. The ids taken are marked as loading first and are passed with the request so that the
 * response can clear those marks.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.patient.net.data.GetUserInfoBatchData;

import java.util.HashSet;
import java.util.Iterator;

class RetryFailedUserInfoTask implements Runnable {

    final UserInfoCache manager;

    final HashSet uids;

    RetryFailedUserInfoTask(UserInfoCache manager, HashSet uids) {
        this.manager = manager;
        this.uids = uids;
    }

    @Override
    public void run() {
        Logger.log("UserInfoManager", "loadFailedInfo");
        HashSet<String> pendingUids = new HashSet<String>();

        StringBuilder uids = new StringBuilder();
        // Iterates the input set; the local StringBuilder with the same name collects the request
        // string.
        Iterator iter = this.uids.iterator();
        while (iter.hasNext()) {
            String item = (String) iter.next();
            if (!manager.userInfos.containsKey(item) && !manager.loadingUids.contains(item)) {
                manager.loadingUids.add(item);
                pendingUids.add(item);

                // Comma only between ids, for example "a,b".
                if (uids.length() != 0) {
                    uids.append(",");
                }
                uids.append(item);
            }
        }

        // Nothing left to request.
        if (uids.length() == 0) {
            return;
        }

        GetUserInfoBatchData data = new GetUserInfoBatchData();
        data.uids = uids.toString();
        manager.fetchUserInfoBatch(data, pendingUids);
    }

}
