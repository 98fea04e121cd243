/*
 * Record-case tab that lists medical case records from MedicalCaseManager under two header rows
 * and fetches them from the server page by page. onLoadMore sends or advances the request.
 * RecordCaseListResponseListener posts message 1 when more pages follow, 3 when the list ends, and
 * 2 on failure. handleMessage stores the records and, after message 1, calls onLoadMore again.
 * recordListRequestData and pageCount are shared with that listener under the fragment's own lock.
 */
package com.calbevel.patient.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.WeakHandler;
import com.calbevel.patient.adapter.MedicalCaseAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.MedicalCaseManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.data.MedicalCaseRecord;
import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.List;

public class RecordCaseTabFragment extends TrackedFragment
		implements
			MessageCallback,
			ListCallback,
			ListLoaderListener {
	LoadingListView listView;
	View emptyView;
	private View labelHeader;
	private View rootView;

	MedicalCaseAdapter adapter;
	WeakHandler handler;
	GetMedicalCaseRecordListData recordListRequestData;
	volatile int pageCount = 0;
	private BaseRequest request;

	private void initViews() {
		emptyView = rootView.findViewById(R.id.fragment_record_case_empty_view);
		listView = (LoadingListView) rootView
				.findViewById(R.id.fragment_record_case_list);
		listView.setLoaderListener(this);
		
		View header = View.inflate(getActivity(),
				R.layout.record_case_list_header, null);
		header.findViewById(R.id.record_case_list_header_add_btn)
				.setOnClickListener(addClickListener);
		listView.addHeaderView(header);

		labelHeader = View.inflate(getActivity(),
				R.layout.record_case_list_lable_header, null);
		listView.addHeaderView(labelHeader);

		adapter = new MedicalCaseAdapter(getActivity());
		List<MedicalCaseRecord> records = MedicalCaseManager.getInstance()
				.getRecords();
		adapter.setList(records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordCaseItemClickListener(this));
		View addRecordButton = rootView
				.findViewById(R.id.fragment_record_case_addnew);
		addRecordButton.setOnClickListener(addClickListener);

		// When the manager has no records yet, the list still shows with its label header hidden.
		// Only in this case is the sync button's listener attached. refreshList later decides
		// whether the empty view appears.
		if (adapter.getCount() == 0) {
			labelHeader.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			View syncButton = emptyView.findViewById(R.id.record_case_sync);
			syncButton.setOnClickListener(syncClickListener);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty record list shows the empty view in place of the list. Otherwise the label header
	 * returns, and the list replaces the empty view if it was showing.
	 */
	private void refreshList() {
		List<MedicalCaseRecord> records = MedicalCaseManager.getInstance()
				.getRecords();
		if (records.size() == 0) {
			labelHeader.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			labelHeader.setVisibility(View.VISIBLE);
			if (emptyView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
		adapter.setList(records);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// The fragment is registered before refreshList, so changes reported while the page is
		// open reach onLoaded; onPageEnd removes it.
		MedicalCaseManager.getInstance().addObserver(RecordCaseTabFragment.this);
		refreshList();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 :
				MedicalCaseManager.getInstance().addOrUpdateRecords(
						(GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem[]) msg.obj);
				// more pages available: fetch the next one
				onLoadMore();
				break;
			case 3 :
				MedicalCaseManager.getInstance().addOrUpdateRecords(
						(GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem[]) msg.obj);
				listView.onLoadFinished();
				// The no-data toast appears only when nothing is listed after the last page, and
				// refreshList then swaps in the empty view.
				if (adapter.getCount() == 0) {
					ToastUtil.show(getActivity(), R.string.toast_no_record_data,Toast.LENGTH_SHORT).show();
					refreshList();
				}
				break;
			case 2 :
				// On failure with rows already listed, the list shows its failed state; with no
				// rows, the toast and empty view appear instead. This case falls into default,
				// which only breaks.
				if (adapter.getCount() == 0) {
					ToastUtil.show(getActivity(), R.string.toast_no_record_data,Toast.LENGTH_SHORT).show();
					refreshList();
				} else
					listView.onLoadFailed();
			default :
				break;
		}
	}

	@Override
	public void onLoaded(List list) {
		Logger.info(pageName, "onDataChanged");
		refreshList();
	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
		MedicalCaseManager.getInstance().removeObserver(this);
	}

	@Override
	public void onLoadMore() {
		synchronized (RecordCaseTabFragment.this) {
			if (recordListRequestData == null) {
				recordListRequestData = new GetMedicalCaseRecordListData();
				recordListRequestData.to_uid = AccountManager.getInstance()
						.getUid();
				recordListRequestData.page_index = 0;
				request = ApiClient.getInstance().getMedicalRecordList(
						recordListRequestData,
						new RecordCaseListResponseListener(this));
			} else if (recordListRequestData.page_index == pageCount - 1) {
				recordListRequestData.page_index++;
				request.doGetMore(recordListRequestData);
			}
		}
	}

	/**
	 * Both listeners are built during field initialization, so they exist before initViews
	 * attaches them.
	 */
	private View.OnClickListener syncClickListener = new SyncRecordCaseClickListener(this);

	private View.OnClickListener addClickListener = new AddRecordCaseClickListener(this);

	@Override
	public void onRetry() {
		// request is null before the first onLoadMore and after onDestroy. A failed page cleared
		// the request data, so loading starts again at page 0 rather than resending that page.
		if (recordListRequestData == null) {
			onLoadMore();
		} else if (request != null) {
			request.retry();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "HomeTabRecordCaseFragment";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// handler is created before initViews, since the response listener posts to it once
		// loading starts.
		handler = new WeakHandler(this);
		rootView = inflater.inflate(R.layout.fragment_home_tab_record_case,
				null);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any outstanding request and drops the reference.
		if (request != null) {
			request.cancelRequest();
			request = null;
		}
	}
}
