/*
 * Lists the followers or the followed accounts of one uid, chosen by the category extra, using
 * BaseListActivity's list, loading view and title bar. handleIntent sends the first request unless
 * the base has set noData. After each result, handleMessage copies the items into the user-info
 * cache and the adapter, and onLoadMore asks the same request for more. Tapping a row opens that
 * account's profile.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.UserInfoAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

import java.util.ArrayList;

public class FollowerListActivity extends BaseListActivity {
    private int category;
    private BaseRequest request;
    GetUserInfoListData requestData;
    BaseResponseListener responseListener;
    private long uid;
    private int loadMoreMark;
    int totalCount;
    /**
     * Rows gathered for the current list. The list is cleared before the first request and shown
     * whole after each result.
     */
    ArrayList items;

    public FollowerListActivity() {
        this.request = null;
        this.responseListener = new FollowerListResponseListener(this);
        this.loadMoreMark = 0;
        this.totalCount = 0;
        this.items = new ArrayList<>();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Both extras are optional. Without them, category stays 0 (the follower list) and uid
        // stays 0.
        if (intent.hasExtra("intent.follower.category")) {
            this.category = intent.getIntExtra("intent.follower.category", -1);
        }
        if (intent.hasExtra("intent.account.uid")) {
            this.uid = intent.getLongExtra("intent.account.uid", -1L);
        }
        this.adapter = new UserInfoAdapter(this);
        if (!this.noData) {
            final GetUserInfoListData data = new GetUserInfoListData();
            data.to_uid = this.uid;
            this.items.clear();
            // Category 0 asks for followers and 4 for followed accounts; any other value sends no
            // list request.
            if (this.category == 0) {
                this.request = ApiClient.getInstance().getFollowerList(data, this.responseListener);
            } else if (this.category == 4) {
                this.request = ApiClient.getInstance().getFollowList(data, this.responseListener);
            }
            this.addRequest(this.request);
        } else {
            if (this.category == 0) {
                this.emptyTextRes = R.string.empty_fan;
            } else if (this.category == 4) {
                this.emptyTextRes = R.string.empty_follow;
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                UserInfoCache.getInstance().updateUserInfoList(this.items);
                this.adapter.setList(this.items);
                this.adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                this.listView.onLoadFailed();
                if (this.loadingView != null) {
                    this.loadingView.showRetry();
                    break;
                }
                break;
            }
            // Message 3 also ends the list's load-more state and passes the category and the row
            // count to AccountManager.updateFollowerNum.
            case 3: {
                this.listView.onLoadComplete();
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                AccountManager.getInstance().updateFollowerNum(this.category, this.items.size());
                UserInfoCache.getInstance().updateUserInfoList(this.items);
                this.adapter.setList(this.items);
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    protected void openAccountInfo(final UserInfoDataItem item, final int position) {
        try {
            // A uid that is not a number throws here and is only logged, so the tap does nothing.
            final long uid = Long.parseLong(item.uid);
            final Intent intent = new Intent(this, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", uid);
            this.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemSelected(final Object item, final int position) {
        this.openAccountInfo((UserInfoDataItem) item, position);
    }

    @Override
    protected void loadData() {
        // The back label names the user's own page when the list belongs to the current account.
        if (AccountManager.getInstance().isCurrentUid(this.uid)) {
            this.titleBar.setLeftText(R.string.me);
        } else {
            this.titleBar.setLeftText(R.string.back);
        }
        switch (this.category) {
            case 0: {
                this.titleBar.setCenterText(R.string.fans);
                break;
            }
            case 4: {
                this.titleBar.setCenterText(this.getString(R.string.follow));
                break;
            }
            case 3: {
                this.titleBar.setCenterText(this.getString(R.string.group_list_title));
                break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // A page is requested only when loadMoreMark is one below totalCount, and the mark
            // then jumps to totalCount, so repeated scroll callbacks send one request until
            // totalCount grows. From the initial 0 and 0 nothing loads; with totalCount 3 and mark
            // 2, one request goes out and the mark becomes 3.
            if (this.loadMoreMark == this.totalCount - 1) {
                this.loadMoreMark = this.totalCount;
                this.request.doGetMore(this.requestData);
            }
        }
    }

    @Override
    public void onRetry() {
        // Retry is skipped when no request was made, as with noData or an unhandled category.
        if (this.request != null) {
            this.request.retry();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        this.pageName = "FollowerListActivity";
        super.onCreate(savedInstanceState);
    }


}
