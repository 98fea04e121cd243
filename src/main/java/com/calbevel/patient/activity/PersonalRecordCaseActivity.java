/*
 * Shows a paged list of the signed-in user's medical case records. requestFirstPage creates the
 * adapter and asks for page 0, and the response listener is given this activity. handleMessage
 * pushes the shared items list into the adapter on messages 3 and 5, and shows failure on message
 * 4. onLoadMore requests the next page through the same request, guarded by lastRequestedPage, and
 * onRetry repeats it.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.MedicalCaseAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.ArrayList;

public class PersonalRecordCaseActivity extends PatientBaseActivity implements ListLoaderListener{
    BaseRequest request = null;
    GetMedicalCaseRecordListData listData;
    MedicalCaseAdapter adapter;
    @SuppressWarnings("rawtypes")
    ArrayList items = new ArrayList();
    private LoadingListView listView;
    private LoadingView loadingView;
    /**
     * The last page index asked for through onLoadMore; it is compared with listData.page_index so
     * each page is requested at most once.
     */
    private int lastRequestedPage = 0;

    private void requestFirstPage() {
        adapter = new MedicalCaseAdapter(this);
        adapter.setHideUploadMask(true);
        listData = new GetMedicalCaseRecordListData();
        listData.to_uid = AccountManager.getInstance().getUid();
        // Paging starts at page 0.
        listData.page_index = 0;
        request = ApiClient.getInstance().getMedicalRecordList(listData, new PersonalRecordCaseResponseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "PersonalRecordCaseActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_record_case);
        // This must run before initViews, because initViews binds the adapter created here;
        // swapping them would give the list a null adapter.
        requestFirstPage();
        initTitle();
        initViews();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // first page loaded
            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                adapter.setList(items);
                adapter.notifyDataSetChanged();
                break;
            // loading failed
            case 4:
                // The list is told the load failed before the loading view shows its retry state.
                listView.onLoadFailed();
                if (loadingView != null) {
                    loadingView.showFailure();
                }
                break;
            // more items loaded
            case 5:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                adapter.setList(items);
                adapter.notifyDataSetChanged();
                listView.onLoadComplete();
                break;
        }
    }

    private void initTitle() {
        CommonBackTitle title = (CommonBackTitle) findViewById(R.id.personal_record_case_title);
        title.setLeftText(R.string.back);
        title.setCenterText(R.string.personal_record_case_btn);
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.record_loading_view);
        loadingView.setRetryListener(new PersonalRecordCaseRetryClickListener(PersonalRecordCaseActivity.this));
        listView = (LoadingListView) findViewById(R.id.personal_record_list);
        listView.setEmptyView(findViewById(R.id.list_empty_view));
        listView.setLoaderListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PersonalRecordCaseItemClickListener(PersonalRecordCaseActivity.this));
    }

    @Override
    public void onLoadMore() {
        // Synchronizing on the activity makes the check and update of lastRequestedPage one step,
        // so concurrent calls cannot both send the same page.
        synchronized (this) {
            if (request != null) {
                // Fetches only when page_index is exactly one past the last requested page. For
                // example, with lastRequestedPage 0 and page_index 1, it records 1 and requests;
                // further calls are ignored until page_index moves on to 2.
                if(lastRequestedPage == listData.page_index - 1) {
                    lastRequestedPage = listData.page_index;
                    request.doGetMore(listData);
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // Retries only when a request was created by requestFirstPage.
        if (request != null) {
            request.retry();
        }
    }
}
