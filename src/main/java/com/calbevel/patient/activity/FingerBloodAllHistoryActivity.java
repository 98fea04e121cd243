/*
 * Full history list of finger-blood records, paged from the server into FingerBloodRecordManager
 * and shown through FingerBloodHistoryAdapter. Both adapter loads take the manager's non-default
 * records, while onLoadMore starts the first request or asks that same request for the next page.
 * handleMessage stores each page in the manager and then either requests more or marks the list
 * complete. The activity observes the manager only while resumed, and onDestroy cancels any
 * request still held.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.FingerBloodHistoryAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.FingerBloodRecordManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.EmptyView;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.List;

/**
 * 全部指血历史
 */
public class FingerBloodAllHistoryActivity extends PatientBaseActivity implements ListCallback, ListLoaderListener {
	private CommonBackTitle titleBar;
	private LoadingListView listView;
	private FingerBloodHistoryAdapter bloodAdapter;

	private BaseRequest request;
	GetFingerBloodRecordData requestData = null;

	private void initTitle() {
		titleBar = (CommonBackTitle) findViewById(R.id.finger_blood_all_history_title);
		titleBar.setLeftText(R.string.record);
		titleBar.setCenterText(R.string.record_finger_history);
	}

	private void initList() {
		listView = (LoadingListView) findViewById(R.id.finger_blood_all_history_list);
		listView.setLoaderListener(this);
		// An empty view is added to the list's parent so it can stand in for the list when there
		// are no records.
		EmptyView empty = new EmptyView(this, R.string.empty_fingerblood);
		empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) listView.getParent()).addView(empty);
		listView.setEmptyView(empty);
		bloodAdapter = new FingerBloodHistoryAdapter(this);
		// 设置数据
		bloodAdapter.setList(FingerBloodRecordManager.getInstance().getNonDefaultRecords());
		listView.setAdapter(bloodAdapter);

		// With nothing cached, the first page is fetched at once; otherwise loading is left to the
		// list's loader callbacks.
		if (bloodAdapter.getCount() == 0) {
			onLoadMore();
		}
	}

	private void refreshAdapter() {
		bloodAdapter.setList(FingerBloodRecordManager.getInstance().getNonDefaultRecords());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 stores the page and immediately requests the next, 3 stores the last page and
		// ends loading, and 2 reports failure to the list.
		case 1:
			FingerBloodRecordManager.getInstance().addOrUpdateRecords(
					(GetFingerBloodRecordData.FingerBloodRecordDataItemDay[]) msg.obj);
			onLoadMore();
			break;
		case 2:
			listView.onLoadFailed();
			break;
		case 3:
			FingerBloodRecordManager.getInstance().addOrUpdateRecords(
					(GetFingerBloodRecordData.FingerBloodRecordDataItemDay[]) msg.obj);
			listView.onLoadComplete();
			break;
		}
	}

	/**
	 * Observer callback: the list argument is ignored and the adapter reloads from the manager.
	 */
	@Override
	public void onLoaded(List list) {
		refreshAdapter();
	}

	@Override
	public void onLoadMore() {
		// Synchronized so two calls cannot both see requestData as null and start two requests.
		synchronized (this) {
			if (requestData == null) {
				requestData = new GetFingerBloodRecordData(String.valueOf(AccountManager.getInstance().getUid()));
				// The first request asks for 5 entries starting from page time 0; later pages
				// reuse this same object through doGetMore.
				requestData.type = 2;
				requestData.page_flag = 0;
				requestData.page_time = 0;
				requestData.page_num = 5;
				request = ApiClient.getInstance().getBloodRecord(requestData, new FingerBloodAllHistoryResponseListener(this));
			} else {
				if (request != null) {
					request.doGetMore(requestData);
				}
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
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "FingerBloodAllHistoryActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_blood_all_history);
		initTitle();
		initList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (request != null) {
			request.cancelRequest();
			// Cleared so later onRetry or onLoadMore calls skip the cancelled request.
			request = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Observing stops while paused; onResume reloads before registering again, which picks up
		// records stored in between.
		FingerBloodRecordManager.getInstance().removeObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAdapter();
		FingerBloodRecordManager.getInstance().addObserver(this);
	}
}
