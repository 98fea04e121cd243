/*
 * Lets the user pick people and adds them to a group, one request per person. If the intent has a
 * group id, a group-info request starts, and message codes in handleMessage drive the next steps:
 * code 1 asks for the group's members, code 4 asks for the signed-in user's followers, and codes 5
 * and 7 put memberList into the adapter. The last request issued is kept in request, so onRetry
 * and onLoadMore act on it. startInvite walks inviteItems through addNextMember using inviteIndex.
 * When the index reaches the end, it counts the failures and shows either a success popup or a
 * result dialog.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.GroupInviteAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AddGroupMemberData;
import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.EmptyView;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.dialog.SingleConfirmDialog;
import com.calbevel.widget.list.HorizontalImageGallaryView;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class GroupInviteActivity extends PatientBaseActivity implements ListLoaderListener {
    TextView selectedHint;
    protected HorizontalImageGallaryView selectedView;
    GroupInviteSelectedAdapter selectedAdapter;

    /**
     * Passed to the adapter as its disabled ids in message cases 1 and 4.
     */
    HashSet checkedUids = new HashSet();

    protected GroupInviteAdapter adapter;
    protected LoadingView loadingView;
    protected LoadingListView listView;

    protected CommonTitle titleBar;
    public String groupId;
    public String easemobGroupId;
    GetGroupMemberListData memberListData;
    GetUserInfoListData userInfoListData;
    /**
     * Each request method replaces this, so onRetry repeats only the most recent request, not the
     * whole chain.
     */
    BaseRequest request = null;
    /**
     * Together with totalPage, this gates onLoadMore so that it fires only when currentPage is
     * exactly one below totalPage.
     */
    private int currentPage = 0;
    int totalPage = 0;

    ArrayList memberList = new ArrayList();
    /**
     * Holds GroupInviteSelectedUser entries, and inviteIndex points at the next one to send. Each
     * entry's result field is read once all requests are done.
     */
    ArrayList inviteItems = new ArrayList();
    int inviteIndex = 0;

    private SingleConfirmDialog resultDialog;

    /**
     * Fills invite_group_result with the success count and the joined names of failed users. The
     * OK button and dismissal are handled by separate listeners.
     */
    private void showResultDialog(int successCount, String list) {
        resultDialog=new SingleConfirmDialog(this,null,getString(R.string.invite_group_result,successCount,list),getString(R.string.ok),new GroupInviteOkListener(this));
        resultDialog.setOnDismissListener(new GroupInvitePopupDismissListener(this));
        resultDialog.showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate, so it is already in place while the base class
        // runs.
        tag = "GroupInviteActivity";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_invite);

        // This order matters, because initFromIntent creates adapter and selectedAdapter.
        // initViews calls adapter.getCount() and setAdapter on both, so running it first would hit
        // null adapters.
        initFromIntent(getIntent());
        initTitle();
        initViews();
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.group_invite_loading_view);
        loadingView.setRetryListener(new GroupInviteRetryClickListener(this));
        listView = (LoadingListView) findViewById(R.id.group_invite_list_view);

        selectedView = (HorizontalImageGallaryView) findViewById(R.id.group_invite_selected_view);
        selectedView.setAdapter(selectedAdapter);
        selectedHint = (TextView) findViewById(R.id.group_invite_selected_hint);

        EmptyView emptyView = (EmptyView) findViewById(R.id.group_invite_empty_view);
        emptyView.setText(R.string.empty_fan);
        listView.setEmptyView(emptyView);
        // If the adapter already holds rows, the loading view is hidden and list loading is ended
        // right away.
        if (adapter.getCount() > 0){
            loadingView.setVisibility(View.GONE);
            listView.finishLoading();
        }
        listView.setLoaderListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupInviteItemClickListener(this));
    }

    protected void initTitle() {
        titleBar = (CommonTitle) findViewById(R.id.group_invite_title);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftClickListener(new GroupInviteBackClickListener(this));
        // The confirm button starts at a count of 0 and stays disabled until a selection enables
        // it.
        titleBar.setRightText(getString(R.string.invite_group_ok, Integer.valueOf(0)));
        titleBar.setRightClickListener(new GroupInviteConfirmClickListener(this));
        titleBar.setRightEnable(false);
        titleBar.setCenterText(R.string.group_invite_title);
    }

    protected void initFromIntent(Intent intent) {
        // Defaults to -1 when the extra is absent, and the value goes to the adapter unchanged.
        int maxInviteNum = intent.getIntExtra("intent.max.invite.num", -1);
        adapter = new GroupInviteAdapter(this, maxInviteNum);
        selectedAdapter = new GroupInviteSelectedAdapter(this, this);
        // Without a group id no request starts, and groupId and easemobGroupId stay null.
        if (intent.hasExtra("intent.group.id")) {
            groupId = intent.getStringExtra("intent.group.id");
            easemobGroupId = intent.getStringExtra("intent.easemobgroup.id");
            GetGroupInfoData getGroupInfoData = new GetGroupInfoData(groupId, null);
            request = ApiClient.getInstance().getGroupInfo(getGroupInfoData, new GroupInviteInfoResponseListener(this));
            addRequest(request);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (adapter != null) {
                    adapter.setDisabledUids(checkedUids);
                }
                requestGroupMembers();
                break;

            case 2:
            case 3:
            case 6:
                listView.showLoadError();
                if (loadingView != null) {
                    loadingView.showError();
                }
                break;

            case 4:
                if (adapter != null) {
                    adapter.setDisabledUids(checkedUids);
                }
                requestUserInfoList();
                break;

            // Case 7 falls through into case 5. Both hide the loading view and set the list, and
            // case 7 also ends list loading, so setList runs twice for it.
            case 7:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                listView.finishLoading();
                adapter.setList(memberList);
                // falls through
            case 5:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                adapter.setList(memberList);
                break;
            default:
        }
    }

    private void requestUserInfoList() {
        userInfoListData = new GetUserInfoListData();
        // The follower list is always fetched for the signed-in account, not for the group.
        userInfoListData.to_uid = AccountManager.getInstance().getUid();
        request = ApiClient.getInstance().getFollowerList(userInfoListData, new GroupInviteUserResponseListener(this));
        addRequest(request);
    }

    private void requestGroupMembers() {
        memberListData = new GetGroupMemberListData();
        memberListData.group_id = groupId;
        request = ApiClient.getInstance().getGroupMemberList(memberListData, new GroupInviteMemberResponseListener(this));
        addRequest(request);
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Example: with currentPage 0 and totalPage 1, currentPage becomes 1 and one more page
            // is requested. Later calls do nothing until totalPage grows. The synchronized block
            // keeps two callers from both passing the check.
            if (currentPage == (totalPage - 1)) {
                currentPage = totalPage;
                request.doGetMore(userInfoListData);
            }
        }
    }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    final void startInvite() {
        // The loading indicator stays up until addNextMember reaches the end of inviteItems and
        // hides it.
        showLoading(R.string.invite_group_adding);
        addNextMember();
    }

    final void addNextMember() {
        // While users remain, one add request is sent for the user at inviteIndex and the method
        // returns. The summary below runs only once inviteIndex reaches the size of inviteItems.
        if (inviteIndex < inviteItems.size()) {
            AddGroupMemberData addGroupMemberData = new AddGroupMemberData();
            addGroupMemberData.group_id = groupId;
            // Each request carries a single user's id in uid_list.
            addGroupMemberData.uid_list = ((GroupInviteSelectedUser) inviteItems.get(inviteIndex)).userId;
            ApiClient.getInstance().addGroupMember(addGroupMemberData, new GroupInviteResponseListener(this));
            return;
        }
        int failNum = 0;
        int allSucceeded = 1;
        StringBuilder failName = new StringBuilder();
        Iterator iterator = inviteItems.iterator();
        while (iterator.hasNext()) {
            GroupInviteSelectedUser user = (GroupInviteSelectedUser) iterator.next();
            // A non-zero result marks a failed invite.
            if (user.result != 0) {
                failNum++;
                if (failName.length() != 0) {
                    // Names are joined with a separator, with no separator before the first one.
                    failName.append("、");
                }
                failName.append(user.displayName);
                allSucceeded = 0;
            }
        }
        // Example: for 3 selected users where 1 failed, the dialog shows 2 successes and that
        // user's name. With an empty inviteItems nothing fails, so the success popup shows for
        // 1000 ms.
        if (allSucceeded != 0) {
            hideLoading();
            showPopup(getString(R.string.invite_group_done), R.drawable.icon_popup_success, 1000, new GroupInviteDismissListener(this));
        } else {
            hideLoading();
            showResultDialog(inviteItems.size() - failNum, failName.toString());
        }
    }

    final void closeActivity() {
        finish();
        // Passing 0 as the enter animation means only the exit animation plays.
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }

    final void openChat() {
        Intent openChatIntent = new Intent(this, ChatActivity.class);
        // Opens the group's chat session by its easemob id with session type 1 and an empty
        // frominfo. The invite screen then finishes.
        openChatIntent.putExtra("intent.session.id",easemobGroupId);
        openChatIntent.putExtra("intent.session.type", 1);
        openChatIntent.putExtra("intent.session.frominfo", "");
        startActivity(openChatIntent);
        finish();
    }
}
