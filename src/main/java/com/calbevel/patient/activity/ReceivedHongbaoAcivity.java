/*
 * Lists the red envelopes received by the current user on top of BaseListActivity. handleIntent
 * creates the adapter and sends the first-page request, and handleMessage shows the items list or
 * the failure state. Opening an envelope starts HongBaoActivity for a result, and a RESULT_OK
 * reply removes the remembered row from the adapter.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.OnHongbaoOpenListener;
import com.calbevel.patient.adapter.ReceivedHongbaoAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetReceivedHongbaoData;
import com.calbevel.patient.net.data.GetReceivedHongbaoData.ReceivedHongbaoItem;

import java.util.ArrayList;

public class ReceivedHongbaoAcivity extends BaseListActivity implements OnHongbaoOpenListener {

    private BaseRequest request = null;
    /**
     * loadedPage and totalPages together gate onLoadMore, so that only one follow-up page request
     * runs at a time.
     */
    private int loadedPage = 0;
    int totalPages = 0;

    /**
     * This field is static, so every instance shares it. It holds the tapped row until
     * onActivityResult uses it.
     */
    private static int selectedIndex = 0;
    ArrayList items = new ArrayList<ReceivedHongbaoItem>();

    GetReceivedHongbaoData requestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page name is set before super.onCreate so that it is already in place while the base
        // class runs.
        pageName = "ReceivedHongbaoAcivity";

        super.onCreate(savedInstanceState);

    }

    @Override
    public void handleMessage(Message msg) {

        // What 2 marks the load as failed. What 3 and what 1 both hide the loading view and give
        // items to the adapter. Only what 3 also ends the list's loading state and stores
        // items.size() as the pending request count.
        switch (msg.what) {
        case 2:
            listView.onLoadFailed();
            if (loadingView != null) {
                loadingView.showLoadFailed();
            }
            break;
        case 3:
            listView.onLoadFinished();
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            adapter.setList(items);
            AccountManager.getInstance().setPendingRequestCount(items.size());
            adapter.notifyDataSetChanged();
            break;
        case 1:
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            adapter.setList(items);
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

        adapter = new ReceivedHongbaoAdapter(this, this);
        requestData = new GetReceivedHongbaoData();
        // The first request asks for the current user's envelopes starting from page 0, id "0" and
        // time 0.
        requestData.to_uid = String.valueOf(AccountManager.getInstance().getUid());
        requestData.page_flag = 0;
        requestData.page_id = "0";
        requestData.page_time = 0L;
        request = ApiClient.getInstance().getMyRedEnvelopes(requestData, new ReceivedHongbaoResponseListener(this));
        addRequest(request);
    }

    /**
     * Left empty, so tapping a row does nothing. Envelopes are opened through onHongbaoOpen
     * instead.
     */
    protected void onItemClick(ReceivedHongbaoItem item, int position) {
    }

    @Override
    protected void onItemSelected(final Object obj, final int position) {

        onItemClick((ReceivedHongbaoItem) obj, position);
    }

    @Override
    public void onHongbaoOpen(String id, int index) {
        selectedIndex = index;
        Intent intent = new Intent(this, HongBaoActivity.class);
        intent.putExtra("intent.hongbao.id", id);
        intent.putExtra("intent.from.couponpackage", true);
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void loadData() {

        // Only configures the title bar. The data itself comes from the request sent in
        // handleIntent.
        titleBar.setLeftClickListener(new ReceivedHongbaoBackClickListener(this));
        titleBar.setCenterText(R.string.received_hongbao_title);
    }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    @Override
    public void onLoadMore() {
        // A page is fetched only when loadedPage is one less than totalPages. For example, with
        // totalPages 2 and loadedPage 1, loadedPage becomes 2 and a request is sent, and later
        // calls are skipped until totalPages grows. With both at 0 nothing is fetched.
        synchronized (this) {
            if (loadedPage == (totalPages - 1)) {
                loadedPage = totalPages;
                request.doGetMore(requestData);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful replies to request 100 remove the row that was opened.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (adapter != null) {
                adapter.removeItem(selectedIndex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MyCouponsActivity rather than to the previous screen, with a
        // slide-right transition.
        MyCouponsActivity.start(this);
        finish();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }

}
