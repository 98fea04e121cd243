/*
 * Stores a batch of user records in the cache on its handler, after
 * UserInfoCache.updateUserInfoList posts it.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetUserInfoListData;

import java.util.Iterator;
import java.util.List;

class UserInfoListUpdateTask implements Runnable {
    final UserInfoCache cache;
    final List items;

    UserInfoListUpdateTask(UserInfoCache cache, List items) {
        super();
        this.cache = cache;
        this.items = items;
    }

    @Override
    public void run() {
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem)iterator.next();
            this.cache.userInfos.put(item.uid, item);
            this.cache.pendingUids.remove(item.uid);
        }

        // Listeners are notified once for the whole batch; if a uid repeats, the later item wins.
        this.cache.notifyListeners();
    }
}
