/*
 * Shows the list of groups for one account. handleIntent uses the account uid from the intent, or
 * the signed-in uid, and requests that account's groups unless noData is set. Message codes 1 and
 * 3 send groupList to GroupInfoManager and to the adapter, code 3 also ends list loading, and code
 * 2 shows the load error. Tapping a row opens GroupInfoActivity for that group's id.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.GroupListAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;

import java.util.ArrayList;

public class GroupListActivity extends BaseListActivity {
    private BaseRequest request;
    private int currentPage = 0;
    int totalPage = 0;
    long userUid;
    ArrayList groupList = new ArrayList();
    GetGroupListData listData;

    @Override
    protected void handleIntent(Intent intent) {
        adapter = new GroupListAdapter(this);
        if (intent.hasExtra("intent.account.uid")) {
            userUid = intent.getLongExtra("intent.account.uid", 0);
        } else {
            // With no uid extra, the screen shows the signed-in user's own groups.
            userUid = AccountManager.getInstance().getUid();
        }
        // When noData is set only the empty text is chosen and no request is made. request then
        // stays null, so onRetry does nothing.
        if (noData) {
            emptyTextRes = R.string.empty_group;
        } else {
            // groupList is emptied before the request starts, so the list begins with no rows.
            groupList.clear();
            request = ApiClient.getInstance().getGroupList(new GetGroupListData(String.valueOf(userUid)), new GroupListResponseListener(this));
            addRequest(request);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // The group cache is updated before the adapter, using the same list instance.
                GroupInfoManager.getInstance().updateGroups(groupList);
                adapter.setList(groupList);
                adapter.notifyDataSetChanged();
                break;

            case 2:
                listView.showLoadError();
                if (loadingView != null) {
                    loadingView.showError();
                }
                break;

            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                GroupInfoManager.getInstance().updateGroups(groupList);
                adapter.setList(groupList);
                adapter.notifyDataSetChanged();
                listView.finishLoading();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "GroupListActivity";
        super.onCreate(savedInstanceState);
    }

    protected void openGroupInfo(GroupDataItem group, int position) {
        Intent intent = new Intent(this, GroupInfoActivity.class);
        intent.putExtra("intent.group.id", group.group_id);
        startActivity(intent);
    }

    @Override
    protected void onItemSelected(Object object, int position) {
        openGroupInfo((GroupDataItem) object, position);
    }

    @Override
    protected void loadData() {
        // The back label reads "me" only when the list belongs to the signed-in user.
        if (AccountManager.getInstance().isCurrentUid(userUid)) {
            titleBar.setLeftText(R.string.me);
        } else {
            titleBar.setLeftText(R.string.back);
        }
        titleBar.setCenterText(R.string.group_list_title);
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Same page gate as the other lists: more is requested only when currentPage is one
            // below totalPage, and currentPage then jumps to totalPage.
            if (currentPage == totalPage - 1){
                currentPage = totalPage;
                request.doGetMore(listData);
            }
        }
    }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }
}
