/*
 * Shows the members of one chat group for a session id from the intent: doctors, assistants and
 * the signed-in user. onCreate starts the group-info request before the views exist. handleMessage
 * builds the list from groupInfo on message 1 and shows the retry view on message 2, which is also
 * sent when the intent lacks a session id. Doctors and assistants are added as list header views
 * with their own click listeners, while the signed-in user is the only adapter row.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.UserInfoAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.net.data.GetGroupInfoData.GroupInfo;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.ListUserInfoView;
import com.calbevel.widget.LoadingView;

public class VisitInfoActivity extends PatientBaseActivity {

    GroupInfo groupInfo;
    BaseRequest request;
    private ListView doctorListView;
    private LoadingView loadingView;
    UserInfoAdapter adapter;

    /**
     * Opens the account screen for a numeric uid; a uid that does not parse as a long is only
     * logged and no screen opens.
     */
    final void openAccountInfo(String uid) {
        long longUid;
        try {
            longUid = Long.parseLong(uid);
            Intent intent = new Intent(this, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", longUid);
            startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void loadGroupInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("intent.session.id")) {
            String id = intent.getStringExtra("intent.session.id");
            GetGroupInfoData data = new GetGroupInfoData(id, null);
            // The request is kept in a field where other classes of this package can reach it, and
            // is also registered through addRequest.
            request = ApiClient.getInstance().getGroupInfo(data, new VisitInfoGroupInfoResponseListener(this, id));
            addRequest(request);
        } else {
            // The message handler null-checks loadingView because this branch runs before
            // initViews in onCreate.
            handler.sendEmptyMessage(2);
        }
    }

    private void initTitleBar() {
        CommonBackTitle titleBar = (CommonBackTitle) findViewById(R.id.monitor_info_title);
        titleBar.setLeftText(R.string.remote_monitor);
        titleBar.setCenterText(R.string.remote_monitor_lable);
    }

    private void initViews() {
        doctorListView = (ListView) findViewById(R.id.monitor_doc_list);
        loadingView = (LoadingView) findViewById(R.id.monitor_list_loading_view);
        loadingView.setRetryListener(new VisitRetryClickListener(this));
    }

    private void fillList() {
        // Nothing is built until groupInfo has been set.
        if (groupInfo != null) {
            loadingView.setVisibility(View.GONE);
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Doctors go in one header view holding a row per doctor, added before setAdapter; a
            // null or empty doctor list adds no header.
            if (groupInfo.doctor_list != null && groupInfo.doctor_list.length > 0) {
                LinearLayout headerView = (LinearLayout) View.inflate(this, R.layout.monitor_list_doc_header_view, null);
                for (int i = 0; i < groupInfo.doctor_list.length; i++) {
                    ListUserInfoView userView = new ListUserInfoView(this, null);
                    UserInfoDataItem item = groupInfo.doctor_list[i];
                    userView.setData(item);
                    userView.setOnClickListener(new VisitUserClickListener(this, item));
                    headerView.addView(userView, itemLP);
                }
                doctorListView.addHeaderView(headerView);
            }
            adapter = new UserInfoAdapter(this);
            doctorListView.setAdapter(adapter);
            doctorListView.setOnItemClickListener(new VisitUserItemClickListener(this));
            // Assistant rows go in a second header, which is attached to the list first and filled
            // afterwards; a null or empty list adds none.
            if (groupInfo.assistant_list != null && groupInfo.assistant_list.length > 0) {
                LinearLayout headerView = (LinearLayout) View.inflate(this, R.layout.monitor_list_assistant_header_view, null);
                doctorListView.addHeaderView(headerView);
                for (int i = 0; i < groupInfo.assistant_list.length; i++) {
                    ListUserInfoView userView = new ListUserInfoView(this, null);
                    UserInfoDataItem item = groupInfo.assistant_list[i];
                    userView.setData(item);
                    userView.setOnClickListener(new VisitUserTapListener(this, item));
                    headerView.addView(userView, itemLP);
                }
            }
            // A third header titles the user section, and the adapter's single row is built from
            // the signed-in account, with its numeric uid turned into a string.
            View headerView = View.inflate(this, R.layout.monitor_list_user_header_view, null);
            doctorListView.addHeaderView(headerView);
            UserInfoDataItem[] array = new UserInfoDataItem[1];
            UserInfoDataItem item = new UserInfoDataItem();
            AccountInfo info = AccountManager.getInstance().getAccountInfo();
            item.uid = String.valueOf(info.uid);
            item.head = info.head;
            item.nick_name = info.nick_name;
            item.real_name = info.real_name;
            array[0] = item;
            adapter.setArray(array);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // 1 fills the list from groupInfo, 2 shows the retry action, and other codes are ignored.
        switch (msg.what) {
            case 1:
                fillList();
                break;
            case 2:
                if (loadingView != null) {
                    loadingView.showRetry();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "VisitInfoActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_info);
        loadGroupInfo();
        initTitleBar();
        initViews();
    }
}
