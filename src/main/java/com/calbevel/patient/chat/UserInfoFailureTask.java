/*
 * Runs on the cache's handler after a failed batch request: each uid of that request leaves
 * loadingUids, so later tasks no longer skip it, and is recorded in the cache's pendingUids.
 */
package com.calbevel.patient.chat;

import java.util.Iterator;

class UserInfoFailureTask implements Runnable {

    final UserInfoResponseListener parent;

    UserInfoFailureTask(UserInfoResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Iterator iter = parent.pendingUids.iterator();
        while (iter.hasNext()) {
            String item = (String) iter.next();
            parent.manager.loadingUids.remove(item);
            parent.manager.pendingUids.add(item);
        }
    }

}
