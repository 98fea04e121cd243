/*
 * Runs on the cache's handler after a successful batch request. It clears the loading mark of
 * every uid that was requested, stores each returned item in userInfos under its uid, removes it
 * from the cache's pendingUids and notifies the cache's listeners.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetUserInfoListData;

import java.util.Iterator;

class UserInfoSuccessTask implements Runnable {

    final UserInfoResponseListener parent;

    final BaseResponse response;

    UserInfoSuccessTask(UserInfoResponseListener parent, BaseResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // Clears all requested uids, including any the server did not return; those stay uncached,
        // so a later task will request them again.
        Iterator iter = parent.pendingUids.iterator();
        while (iter.hasNext()) {
            String item = (String) iter.next();
            parent.manager.loadingUids.remove(item);
        }
        GetUserInfoListData.UserInfoData data = (GetUserInfoListData.UserInfoData) response.data;
        GetUserInfoListData.UserInfoDataItem[] userList = data.user_list;
        for (GetUserInfoListData.UserInfoDataItem item : userList) {
            // A uid returned twice keeps the later item.
            parent.manager.userInfos.put(item.uid, item);
            parent.manager.pendingUids.remove(item.uid);
        }

        parent.manager.notifyListeners();
    }

}
