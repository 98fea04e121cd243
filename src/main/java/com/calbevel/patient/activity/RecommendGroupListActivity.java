/*
 * Shows recommended groups on top of BaseListActivity. handleIntent clears the list and requests
 * the first page, handleMessage passes the groups to GroupInfoManager and the adapter, and a tap
 * opens GroupInfoActivity for that group's id.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.GroupListAdapter;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;
import com.calbevel.patient.net.data.GetRecommendGroupListData;

import java.util.ArrayList;

public class RecommendGroupListActivity extends BaseListActivity {

    private BaseRequest request;
    private int loadedPage = 0;

    ArrayList groups = new ArrayList<GroupDataItem>();

    GetRecommendGroupListData groupRequestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page name is set before super.onCreate so that it is already in place while the base
        // class runs.
        pageName = "RecommendGroupListActivity";

        super.onCreate(savedInstanceState);

    }

    @Override
    public void handleMessage(Message msg) {

        // What 2 marks the load as failed. What 3 and what 1 both hide the loading view, update
        // GroupInfoManager and refresh the adapter, and only what 3 ends the list's loading state.
        switch (msg.what) {
        case 2:
            listView.onLoadFailed();
            if (loadingView != null) {
                loadingView.showLoadFailed();
            }
            break;
        case 3:
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            GroupInfoManager.getInstance().updateGroups(groups);
            adapter.setList(groups);
            adapter.notifyDataSetChanged();
            listView.onLoadFinished();
            break;
        case 1:
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            GroupInfoManager.getInstance().updateGroups(groups);
            adapter.setList(groups);
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

        adapter = new GroupListAdapter(this);

        groups.clear();
        groupRequestData = new GetRecommendGroupListData();
        // The first page is requested with a fresh GetRecommendGroupListData, while
        // groupRequestData is the object that onLoadMore passes to doGetMore.
        request =
                ApiClient.getInstance().getRecommendGroupList(new GetRecommendGroupListData(), new RecommendGroupResponseListener(this));
        addRequest(request);
    }

    protected void onItemClick(GroupDataItem item, int position) {

        Intent intent = new Intent(this, GroupInfoActivity.class);
        // The group id is the only extra that GroupInfoActivity receives.
        intent.putExtra("intent.group.id", item.group_id);
        startActivity(intent);
    }

    @Override
    protected void onItemSelected(final Object obj, final int position) {

        onItemClick((GroupDataItem) obj, position);
    }

    @Override
    protected void loadData() {

        // The left label names the discovery tab.
        titleBar.setLeftText(R.string.home_tab_discovery);
        titleBar.setCenterText(R.string.group_list_title);
    }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Fetches only when loadedPage is one less than page_index. For example, with
            // page_index 1 and loadedPage 0, loadedPage becomes 1 and one request is sent, and
            // later calls wait until page_index advances.
            if (groupRequestData != null && loadedPage == groupRequestData.page_index - 1) {
                loadedPage = groupRequestData.page_index;
                request.doGetMore(groupRequestData);
            }
        }
    }
}
