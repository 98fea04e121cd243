/*
 * Caches user records by uid string for the chat screens and notifies registered callbacks when
 * they change. The public update and fetch methods don't touch the maps themselves. They post
 * tasks to the handler taken from SMTApplication.getMainHandler, and those tasks fill userInfos,
 * remove entries from pendingUids and call notifyListeners, so the writes run one after another on
 * that handler. The getters read userInfos directly and return null or 0 for unknown or empty
 * uids.
 */
package com.calbevel.patient.chat;

import android.os.Handler;

import com.easemob.chat.EMConversation;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.net.data.GetUserInfoBatchData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class UserInfoCache {
    private static UserInfoCache instance = null;
    private ArrayList listeners;
    HashSet loadingUids;
    /**
     * Maps a uid string to its UserInfoDataItem; the last record stored for a uid replaces any
     * earlier one.
     */
    HashMap userInfos;
    /**
     * Uids still waiting for data. Each update task removes the uids it stores, and retryPending
     * sends whatever is left.
     */
    HashSet pendingUids;
    Handler handler;

    private UserInfoCache() {
        listeners = new ArrayList();
        pendingUids = new HashSet();
        loadingUids = new HashSet();
        userInfos = new HashMap();
        handler = SMTApplication.getMainHandler();
    }

    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }

        return instance;
    }

    final void fetchUserInfoBatch(GetUserInfoBatchData batchData, HashSet uids) {
        // UserInfoResponseListener gets the reply together with the uids that were asked for.
        ApiClient.getInstance().getUserInfoBatch(batchData, new UserInfoResponseListener(this, uids));
    }

    private void postLoadingUids(HashSet uids) {
        handler.post(new RetryFailedUserInfoTask(this, uids));
    }

    final void notifyListeners() {
        // Calls each callback's onComplete in registration order on the calling thread, which for
        // the update tasks is the handler's thread.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
            ((UserInfoCallback) iterator.next()).onComplete();
    }

    public GetUserInfoListData.UserInfoDataItem getUserInfo(String uid) {
        if (!Util.isEmpty(uid)) {
            GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) userInfos.get(uid);
            if (item != null)
                return item;
        }
        return null;
    }

    public void refreshConversation(EMConversation conversation) {
        // Posted like the updates, so the conversation is handled on the handler after the tasks
        // already queued.
        handler.post(new ConversationUserInfoTask(this, conversation));
    }

    public void addListener(UserInfoCallback listener) {
        listeners.add(listener);
    }

    public void updateFromAccount(AccountInfo accountInfo) {
        handler.post(new AccountUpdateTask(this, accountInfo));
    }

    public void updateFromDoctor(GetMyDoctorListData.DoctorItemData doctor) {
        handler.post(new DoctorUpdateTask(this, doctor));
    }

    public void updateUserInfoList(List items) {
        // A null or empty list posts nothing, so listeners are not notified.
        if ((items != null) && (items.size() > 0))
            handler.post(new UserInfoListUpdateTask(this, items));
    }

    public int getUserType(String uid) {
        if (!Util.isEmpty(uid)) {
            GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) userInfos.get(uid);
            if (item != null)
                return item.user_type;
        }
        // 0 means unknown here, as it does in isVerified.
        return 0;
    }

    protected void reloadAll() {
        handler.post(new AllConversationsUserInfoTask(this));
    }

    public void removeListener(UserInfoCallback listener) {
        listeners.remove(listener);
    }

    // Doctors (user_type 1) are shown by real name when they have one.
    public String getDisplayName(String uid) {
        if (!Util.isEmpty(uid)) {
            GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) userInfos.get(uid);
            if (item != null) {
                if (item.user_type == 1) {
                    if (!Util.isEmpty(item.real_name))
                        return item.real_name;
                    return item.nick_name;
                }
                return item.nick_name;
            }

        }
        return null;
    }

    public void retryPending() {
        // A copy is posted, so uids that are removed from pendingUids while the task waits stay in
        // its set.
        postLoadingUids(new HashSet(pendingUids));
    }

    public String getHeadUrl(String uid) {
        if (!Util.isEmpty(uid)) {
            GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) userInfos.get(uid);
            if (item != null)
                return item.head;
        }
        return null;
    }

    public int isVerified(String uid) {
        if (!Util.isEmpty(uid)) {
            GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) userInfos.get(uid);
            if (item != null)
                return item.is_v;
        }
        return 0;
    }

    public void fetchUserInfo(String uid) {
        // Empty uids are ignored before anything is posted.
        if (!Util.isEmpty(uid))
            handler.post(new SingleUserInfoTask(this, uid));
    }
}
