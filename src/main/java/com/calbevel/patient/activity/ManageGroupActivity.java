/*
 * Lists the members of one group, loaded page by page through ApiClient, and lets each member be
 * opened or removed. handleIntent sets up the adapter and the request only when a group id is
 * supplied. handleMessage gives the shared members list to the adapter or reports a failure, and
 * onLoadMore reuses the kept request and query. Removal goes through a confirmation dialog, and
 * leaving by back can report how many members were removed.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.EditUserInfoAdapter;
import com.calbevel.patient.adapter.OnRemoveUserInfoListener;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.dialog.ConfirmDialog;

import java.util.ArrayList;

public class ManageGroupActivity extends BaseListActivity {
    public String groupId;
    GetGroupMemberListData memberListData;
    private ConfirmDialog removeDialog;
    private BaseRequest request = null;
    private int currentPage = 0;
    int pageCount = 0;
    /**
     * Read only in initViews: when true, removedCount goes back to the caller in the result
     * intent.
     */
    boolean memberRemoved = false;
    int removedCount = 0;
    ArrayList members = new ArrayList();
    private OnRemoveUserInfoListener memberListener = new GroupMemberActionListener(this);

    void showRemoveMemberDialog(int postion, String userName) {
        this.removeDialog = new ConfirmDialog(this, new RemoveGroupMemberDialogListener(this, userName, postion), this.getString(R.string.popup_remove_group_member), this.getString(R.string.cancel), this.getString(R.string.ok));
        if (!this.removeDialog.isShowing()) {
            this.removeDialog.show(17);
        }
    }

    /**
     * Finishes the screen. A result of -1 with intent.del.member.num is set only when
     * memberRemoved is true; otherwise no result is set here.
     */
    final void initViews() {
        if (this.memberRemoved) {
            Intent intent = new Intent();
            intent.putExtra("intent.del.member.num", this.removedCount);
            this.setResult(-1, intent);
        }
        this.finish();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without the group id extra nothing is set up and no request is sent, so onRetry finds a
        // null request and skips.
        if (intent.hasExtra("intent.group.id")) {
            this.groupId = intent.getStringExtra("intent.group.id");
            this.adapter = new EditUserInfoAdapter(this, this.memberListener);
            this.memberListData = new GetGroupMemberListData();
            this.memberListData.group_id = intent.getStringExtra("intent.group.id");
            this.request = ApiClient.getInstance().getGroupMemberList(this.memberListData, new ManageGroupMemberListResponseListener(this));
            this.addRequest(this.request);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Case 3 ends load-more and then falls through into case 1, which hides loading and gives
        // members to the adapter. Case 2 leaves the switch and runs the failure steps below; any
        // other code returns at once.
        switch (message.what) {
            case 3: {
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                this.listView.onLoadMoreComplete();
                this.adapter.setList(this.members);
            }
            case 1: {
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                this.adapter.setList(this.members);
                return;
            }
            default: {
                return;
            }
            case 2:
        }
        // Reached only from case 2.
        this.listView.onLoadFailed();
        if (this.loadingView == null) return;
        this.loadingView.showError();
    }

    protected void onMemberSelected(GetUserInfoListData.UserInfoDataItem userInfoDataItem, int n) {
        try {
            // A uid that is not numeric only prints the stack trace, and nothing opens.
            long l = Long.parseLong(userInfoDataItem.uid);
            Intent intent = new Intent(this, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", l);
            this.startActivity(intent);
        }
        catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
    }

    @Override
    protected void onItemSelected(Object object, int n) {
        this.onMemberSelected((GetUserInfoListData.UserInfoDataItem) object, n);
    }

    @Override
    protected void loadData() {
        this.titleBar.setLeftText(R.string.back);
        this.titleBar.setLeftClickListener(new ManageGroupClickListener(this));
        this.titleBar.setCenterText(R.string.group_manage_member);
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Same guard as the invite list: requests only when currentPage is one below
            // pageCount, then moves currentPage up, so repeats send nothing until pageCount
            // changes.
            if (this.currentPage == this.pageCount - 1) {
                this.currentPage = this.pageCount;
                this.request.doGetMore(this.memberListData);
            }
            return;
        }
    }

    @Override
    public void onRetry() {
        if (this.request != null) {
            this.request.retry();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through initViews so the removal count can be returned before the screen
        // finishes.
        this.initViews();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.pageName = "ManageGroupActivity";
        super.onCreate(bundle);
    }
}
