/*
 * Shows recommended doctors on top of BaseListActivity. handleIntent resets the list and requests
 * page 0. Each successful message pushes the doctors into UserInfoCache, the adapter and
 * ItemsStore, and onLoadMore fetches one further page at a time.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.RecommendDoctorAdapter;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.ItemsStore;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetRecommendDoctorData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

import java.util.ArrayList;

public class RecommendDoctorActivity extends BaseListActivity {

    private BaseRequest request = null;
    private int loadedPage = 0;
    int totalPages = 0;

    ArrayList doctors = new ArrayList<UserInfoDataItem>();

    GetRecommendDoctorData doctorRequestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page name is set before super.onCreate so that it is already in place while the base
        // class runs.
        pageName = "RecommendDoctorActivity";

        super.onCreate(savedInstanceState);

    }

    @Override
    public void handleMessage(Message msg) {

        // What 2 marks the load as failed. What 3 and what 1 both update the cache, the adapter
        // and the store, and only what 3 ends the list's loading state.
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
            UserInfoCache.getInstance().updateUserInfoList(doctors);
            adapter.setList(doctors);
            adapter.notifyDataSetChanged();
            // ItemsStore receives at most the first three doctors: five doctors give three, two
            // give both, and none give an empty list. The copy is needed because subList is a view
            // backed by doctors, which is cleared and refilled later.
            ItemsStore.getInstance().setItems(
                    new ArrayList<UserInfoDataItem>(doctors.subList(0, Math.min(3, doctors.size()))));
            break;
        case 1:
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            UserInfoCache.getInstance().updateUserInfoList(doctors);
            adapter.setList(doctors);
            adapter.notifyDataSetChanged();
            ItemsStore.getInstance().setItems(
                    new ArrayList<UserInfoDataItem>(doctors.subList(0, Math.min(3, doctors.size()))));
            break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

        adapter = new RecommendDoctorAdapter(this);

        doctorRequestData = new GetRecommendDoctorData();
        // The first request starts at page 0, and this same object is reused by onLoadMore.
        doctorRequestData.page_index = 0;

        doctors.clear();

        request =
                ApiClient.getInstance().getDoctorList(doctorRequestData, new RecommendDoctorResponseListener(this));
        addRequest(request);
    }

    /**
     * Left empty, so tapping a doctor row does nothing.
     */
    protected void onItemClick(UserInfoDataItem item, int position) {
    }

    @Override
    protected void onItemSelected(final Object obj, final int position) {

        onItemClick((UserInfoDataItem) obj, position);
    }

    @Override
    protected void loadData() {

        titleBar.setLeftText(R.string.back);
        titleBar.setCenterText(R.string.recommend_doctor_title);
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
            // A page is fetched only when loadedPage is one less than totalPages. For example,
            // with totalPages 3 and loadedPage 2, loadedPage becomes 3 and a request is sent, and
            // further calls are skipped until totalPages changes. With both at 0 nothing is
            // fetched.
            if (loadedPage == (totalPages - 1)) {
                loadedPage = totalPages;
                request.doGetMore(doctorRequestData);
            }
        }
    }
}
