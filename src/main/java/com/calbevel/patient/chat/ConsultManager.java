/*
 * Singleton cache of consult items keyed by chat group id. reset starts a paged request chain, in
 * which ConsultListResponseListener stores each page and calls loadMore until an empty page
 * arrives. updateConsult merges group data into the map. The readers isConsulting, getGroupName
 * and getConsultList hold the same lock as the page handler. onLogout drops listeners, cached
 * consults and paging state.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMConversation;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetConsultListData;
import com.calbevel.patient.net.data.GetConsultListData.ConsultDataItem;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ConsultManager {

    private static ConsultManager instance = null;

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * Maps easemob_group_id to ConsultDataItem.
     */
    HashMap consultMap = new HashMap();

    /**
     * Parameters reused for every page; the response listener rewrites page_flag, page_time and
     * page_id before each next page.
     */
    GetConsultListData consultRequest = null;

    /**
     * Handle of the running request chain; while it is non-null, requestFirstPage does nothing,
     * and loadMore uses it to fetch later pages.
     */
    private BaseRequest request = null;

    /**
     * Last page number requested by loadMore; the next page is requested only when it equals
     * pageCount - 1.
     */
    private int loadingPage = 0;

    /**
     * Number of non-empty pages received so far; raised by the response listener.
     */
    int pageCount = 0;

    private ConsultManager() {

    }

    public static synchronized ConsultManager getInstance() {
        if (instance == null) {
            instance = new ConsultManager();
        }
        return instance;
    }

    void notifyListeners(boolean success) {
        for (ConsultChangeListener item : (ArrayList<ConsultChangeListener>) listeners) {
            item.onConsultChanged(success);
        }
    }

    private void requestFirstPage() {
        if (request != null) {
            return;
        }
        // Clears the old entries before the first page, so the results come only from the new
        // chain.
        consultMap.clear();
        consultRequest = new GetConsultListData();
        consultRequest.to_uid = String.valueOf(AccountManager.getInstance().getUid());
        // page_flag 0 with a zero page_id and page_time asks for the first page; later pages use
        // flag 2 with the cursor.
        consultRequest.page_flag = 0;
        consultRequest.page_id = 0L;
        consultRequest.page_time = 0L;
        request = ApiClient.getInstance().getConsultList(consultRequest, new ConsultListResponseListener(this));
    }

    /**
     * Volatile because the response listener sets it and loadMore reads it before taking the lock.
     */
    volatile boolean noMoreData = false;

    final void loadMore() {
        if (noMoreData) {
            return;
        }
        if (request == null) {
            return;
        }
        synchronized (this) {
            // Ensures a single next-page request per received page; a second call for the same
            // page returns here.
            if (loadingPage != pageCount - 1) {
                return;
            }
            loadingPage = pageCount;
            request.doGetMore(consultRequest);
        }
    }

    public void addListener(ConsultChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Copies the group's consult fields into the existing entry, or into a new entry stored under
     * the group id, and notifies listeners with true in both cases.
     */
    public synchronized void updateConsult(GetGroupListData.GroupDataItem group) {
        if (group == null || group.easemob_group_id == null) {
            return;
        }
        if (consultMap.containsKey(group.easemob_group_id)) {
            // The entry is updated in place, so other references to the same object also see the
            // new values.
            ConsultDataItem consult = (ConsultDataItem) consultMap.get(group.easemob_group_id);
            consult.group_id = group.group_id;
            consult.group_head = group.group_head;
            consult.group_name = group.group_name;
            consult.easemob_group_id = group.easemob_group_id;
            consult.consult_state = group.consult_state;
            consult.start_time = group.consult_start_time;
            consult.end_time = group.consult_end_time;
            consult.condition_desp = group.consult_condition_desp;
            consult.uid = group.doctor_uid;
            consult.hospital = group.doctor_hospital;
            consult.department = group.doctor_department;
            consult.real_name = group.doctor_name;
            consult.title = group.doctor_title;

            notifyListeners(true);
        } else {
            ConsultDataItem consult = new ConsultDataItem();
            consult.group_id = group.group_id;
            consult.group_head = group.group_head;
            consult.group_name = group.group_name;
            consult.easemob_group_id = group.easemob_group_id;
            consult.consult_state = group.consult_state;
            consult.start_time = group.consult_start_time;
            consult.end_time = group.consult_end_time;
            consult.condition_desp = group.consult_condition_desp;
            consult.uid = group.doctor_uid;
            consult.hospital = group.doctor_hospital;
            consult.department = group.doctor_department;
            consult.real_name = group.doctor_name;
            consult.title = group.doctor_title;
            consultMap.put(consult.easemob_group_id, consult);

            notifyListeners(true);
        }
    }

    public synchronized boolean isConsulting(String easemob_group_id) {
        if (Util.isEmpty(easemob_group_id)) {
            return false;
        }

        // Time is in seconds, so end_time is compared as seconds; a consult counts only when its
        // state is 1 and its end is still in the future.
        long currentTime = System.currentTimeMillis() / 1000;
        if (consultMap.containsKey(easemob_group_id)) {
            ConsultDataItem consult = (ConsultDataItem) consultMap.get(easemob_group_id);
            if (consult.consult_state == 1 && consult.end_time > currentTime) {
                return true;
            }
        }
        return false;
    }

    public synchronized String getGroupName(String easemob_group_id) {
        if (Util.isEmpty(easemob_group_id)) {
            return null;
        }
        if (consultMap.containsKey(easemob_group_id)) {
            return ((ConsultDataItem) consultMap.get(easemob_group_id)).group_name;
        }
        return null;
    }

    /**
     * Returns active consults (state 1, not yet ended); consults that have a group conversation
     * come first, then the rest, newest start first. Example: A(start 100), B(200) and C(300) are
     * active and only C has a conversation, giving [C, B, A].
     */
    public ArrayList getConsultList() {
        synchronized (this) {
            // 正在咨询中的问诊
            ArrayList consultList = new ArrayList();
            // 有群消息的问诊
            ArrayList newList = new ArrayList();

            ArrayList ids = new ArrayList(UnreadMessageManager.getInstance().getGroupConversations());
            long currentTime = System.currentTimeMillis() / 1000;

            for (Object consult_ : consultMap.values()) {
                ConsultDataItem consult = (ConsultDataItem) consult_;
                if (consult.consult_state == 1) {
                    // Side effect: an expired consult is switched to state 0 here, in the cache
                    // and in GroupInfoManager, and left out of the result.
                    if (consult.end_time <= currentTime) {
                        consult.consult_state = 0;
                        GroupInfoManager.getInstance().updateGroupState(consult.easemob_group_id, 0);
                        continue;
                    }
                    consultList.add(consult);
                }
            }
            for (EMConversation conv : (ArrayList<EMConversation>) ids) {
                for (int i = 0; i < consultList.size(); i++) {
                    ConsultDataItem item = (ConsultDataItem) consultList.get(i);
                    if (conv.getUserName().equals(item.easemob_group_id)) {
                        newList.add(item);
                        // Moving the item out and breaking means each consult is placed at most
                        // once, in conversation-list order.
                        consultList.remove(i);
                        break;
                    }
                }
            }
            Collections.sort(consultList, new ConsultStartTimeComparator(this));
            newList.addAll(consultList);
            return newList;
        }
    }

    public void removeListener(ConsultChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * Cancels any running request and starts over from the first page.
     */
    public void reset() {
        if (request != null) {
            request.cancelRequest();
        }
        request = null;
        noMoreData = false;
        requestFirstPage();
    }

    public synchronized void onLogout() {
        // Listeners are dropped as well, so screens must register again after the next login.
        listeners.clear();
        consultMap.clear();
        request = null;
        consultRequest = null;
        noMoreData = false;
        loadingPage = 0;
        pageCount = 0;
    }

}
