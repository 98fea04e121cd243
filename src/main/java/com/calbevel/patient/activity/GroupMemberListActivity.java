/*
 * Lists a group's members and reloads them after a child screen returns a deletion count.
 * handleIntent reads the group id and calls initViews, which resets the paging state and requests
 * the members. Message codes 1 and 3 fill the adapter from memberList, and code 2 shows the load
 * error. Deletion counts from returned results add up in deletedMemberNum, and finishWithResult
 * passes the total back only when it is non-zero.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.UserInfoAdapter;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

import java.util.ArrayList;

public class GroupMemberListActivity extends BaseListActivity {

    GetGroupMemberListData memberListData;
    private BaseRequest request;
    String groupId;
    private int currentPage = 0;
    int totalPage = 0;
    /**
     * Running total of members removed while this screen is open, reported to the caller on exit.
     */
    private int deletedMemberNum = 0;
    ArrayList memberList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "GroupMemberListActivity";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of -1 (Activity.RESULT_OK) for request code 100 triggers a reload. Any
        // other result is ignored.
        if (resultCode == -1 && requestCode == 100) {
            // Each result adds to the count. It adds 0 when the extra is
            // missing.
            deletedMemberNum += data.getIntExtra("intent.del.member.num", 0);
            if (listView != null) {
                // List loading is reset before the reload, so the list can load pages again.
                listView.resetLoading();
            }
            initViews();
        }
    }

    private void initViews() {
        // Clearing the list and setting both page counters to 0 makes a reload start from the
        // first page instead of appending to old rows.
        memberList.clear();
        currentPage = 0;
        totalPage = 0;
        GetGroupMemberListData memberListData = new GetGroupMemberListData();
        memberListData.group_id = groupId;
        request = ApiClient.getInstance().getGroupMemberList(memberListData, new GroupMemberListResponseListener(this));
        addRequest(request);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    final void finishWithResult() {
        // Example: two returned results of 1 and 2 send back 3. If nothing was deleted, no result
        // is set.
        if (deletedMemberNum != 0) {
            Intent data = new Intent();
            data.putExtra("intent.del.member.num", deletedMemberNum);
            setResult(-1, data);
        }
        finish();
    }

    @Override
    protected void handleIntent(Intent intent) {
        adapter = new UserInfoAdapter(this);
        if (intent.hasExtra("intent.group.id")) {
            groupId = intent.getStringExtra("intent.group.id");
        }
        initViews();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                adapter.setList(memberList);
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
                adapter.setList(memberList);
                adapter.notifyDataSetChanged();
                // Unlike case 1, this also tells the list that there are no more pages.
                listView.finishLoadingNoMore();
                break;
            default:
        }
    }

    protected void openAccountInfo(UserInfoDataItem user, int position) {
        Intent intent = new Intent(this, AccountInfoActivity.class);
        // The uid comes from the adapter item at position, not from the user parameter.
        // Long.parseLong throws NumberFormatException if uid is not numeric.
        intent.putExtra("intent.account.uid", Long.parseLong(((UserInfoDataItem) adapter.getItem(position)).uid));
        startActivity(intent);
    }

    @Override
    protected void onItemSelected(Object object, int position) {
        openAccountInfo((UserInfoDataItem) object, position);
    }

    @Override
    protected void loadData() {
        titleBar.setLeftClickListener(new GroupMemberRefreshClickListener(this));
        titleBar.setCenterText(R.string.group_info_member_title);
        boolean isManage = getIntent().getBooleanExtra("intent.group.manager", false);
        // The manage button appears only when the caller passed intent.group.manager as true.
        if (isManage) {
            titleBar.setRightText(R.string.manage);
            titleBar.setRightClickListener(new GroupMemberManageClickListener(this));
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Requests another page only when currentPage is one below totalPage. With both at 0
            // after initViews, the check fails and nothing is requested.
            if (currentPage == totalPage - 1){
                currentPage = totalPage;
                request.doGetMore(memberListData);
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
