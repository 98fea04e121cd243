/*
 * Copies an AccountInfo into the cache's user-record form and stores it.
 * UserInfoCache.updateFromAccount posts this task to the cache's handler, so its writes to
 * userInfos and pendingUids run in turn with the other update tasks.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.GetUserInfoListData;

class AccountUpdateTask implements Runnable {
    final UserInfoCache cache;
    final AccountInfo info;

    AccountUpdateTask(UserInfoCache cache, AccountInfo info) {
        super();
        this.cache = cache;
        this.info = info;
    }

    @Override
    public void run() {
        GetUserInfoListData.UserInfoDataItem item = new GetUserInfoListData.UserInfoDataItem();
        item.uid = String.valueOf(this.info.uid);
        item.user_type = this.info.user_type;
        item.nick_name = this.info.nick_name;
        item.real_name = this.info.real_name;
        item.head = this.info.head;
        // Without doctor_info, the doctor fields keep the item's defaults.
        if(this.info.doctor_info != null) {
            item.title = this.info.doctor_info.title;
            item.desp = this.info.doctor_info.resume;
            item.field = this.info.doctor_info.field;
            item.hospital = this.info.doctor_info.hospital;
            item.department = this.info.doctor_info.department;
            item.is_v = this.info.doctor_info.is_v;
        }

        item.auth_info = this.info.auth_info;
        // The uid is turned into a String so it matches the String keys that the cache's lookups
        // use. Listeners are notified only after the map and the pending set are updated.
        this.cache.userInfos.put(item.uid, item);
        this.cache.pendingUids.remove(item.uid);
        this.cache.notifyListeners();
    }
}
