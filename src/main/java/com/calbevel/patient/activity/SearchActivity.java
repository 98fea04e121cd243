/*
 * Searches accounts by keyword and shows the matches in a paging list with loading, empty and
 * error states. initViews hooks the search field, clear button, list rows and retry button to
 * small listener objects that each receive this activity. doSearch builds a query, stores it in
 * request and queues it with addRequest. handleMessage then updates the loading view and hands the
 * shared results list to the adapter, depending on the message code. onRetry and onLoadMore reuse
 * the stored request, so they only act after doSearch has run.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.adapter.UserInfoAdapter;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.EmptyView;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.ArrayList;

public class SearchActivity extends PatientBaseActivity implements ListLoaderListener {

    protected FrameLayout listContainer;
    protected LoadingListView listView;
    protected LoadingView loadingView;

    protected BaseListAdapter adapter = new UserInfoAdapter(this);

    EditText searchEdit;
    ImageView clearButton;

    private BaseRequest request = null;
    private BaseResponseListener responseListener = new SearchUserResponseListener(this);
    /**
     * Number of the last page already requested; onLoadMore compares it with searchData.page_index
     * so that each page is asked for only once.
     */
    int loadedPage = 0;
    GetUserInfoListData searchData;

    /**
     * One list shared by doSearch, which empties it, and handleMessage, which gives it to the
     * adapter.
     */
    ArrayList results = new ArrayList();
    TextView initialEmptyView;
    String keyword;

    @Override
    public void handleMessage(Message msg) {
        // Code 1 shows a first result set, 2 marks the load as failed and shows the error view
        // with its retry button, and 3 ends a load-more; code 3 also calls onLoadComplete so the
        // list can ask for a further page.
        switch (msg.what) {
            case 1:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                adapter.setList(results);
                break;
            case 2:
                listView.onLoadFailed();
                if (loadingView != null) {
                    loadingView.showError();
                }
                break;
            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                listView.onLoadComplete();
                adapter.setList(results);
                break;
        }
    }

    private void initViews() {

        loadingView = (LoadingView) findViewById(R.id.list_loading_view);
        loadingView.setRetryListener(new SearchClick(this));

        listContainer = (FrameLayout) findViewById(R.id.list_data_layout);
        listView = (LoadingListView) findViewById(R.id.base_list_view);
        clearButton = (ImageView) findViewById(R.id.ivDeleteText);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        // Focus goes to the search field as soon as the views are built.
        searchEdit.requestFocus();
        initialEmptyView = (TextView) findViewById(R.id.inital_empty_view);
        EmptyView emptyView = (EmptyView) findViewById(R.id.list_empty_view);

        emptyView.setText(R.string.empty_search);
        listView.setEmptyView(emptyView);
        listView.setLoaderListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchItemClick(this));
        clearButton.setOnClickListener(new SearchClearClick(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        tag = "SearchActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    /**
     * The uid arrives as a string; a value that is not a whole number, such as "12a", is caught
     * and only its stack trace is printed, so no screen opens.
     */
    protected void openAccountInfo(GetUserInfoListData.UserInfoDataItem user, int position) {
        try {
            long uid = Long.parseLong(user.uid);
            Intent intent = new Intent(this, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", uid);
            startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void onBack(View view) {
        finish();
    }

    protected void doSearch(String keyword) {
        GetUserInfoListData data = new GetUserInfoListData();
        data.keyword = keyword;
        data.filter_user_flag = 3;
        // Old matches are cleared before the new request is sent, so two searches never mix in one
        // list.
        results.clear();
        // Replaces any earlier request; onRetry and onLoadMore then act on this one.
        request = ApiClient.getInstance().searchAccount(data, responseListener);
        addRequest(request);
    }

    @Override
    public void onLoadMore() {
        // The check and the update of loadedPage happen under one lock, so two quick scroll
        // callbacks cannot both request the same page.
        synchronized (this) {
            // Example: with page_index 2 and loadedPage 1, loadedPage becomes 2 and page 2 is
            // fetched. A second call before page_index moves on sees 2 != 1 and does nothing.
            if (searchData != null && loadedPage == searchData.page_index - 1) {
                loadedPage = searchData.page_index;
                request.doGetMore(searchData);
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
