/*
 * Shows a medicine list that is loaded off the UI thread, and passes a medicine returned by a
 * started screen back to this screen's caller. onCreate starts the load before the views exist,
 * and the outcome comes back through handleMessage. There, what 1 hides the loading view and gives
 * the shared medicines list to the adapter, and what 2 turns the loading view into a retry prompt.
 * The read handler's looper is quit before a new load and in onDestroy, so the read thread stops
 * with the screen.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.Medicine;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.LoadingView;

import java.util.ArrayList;

public class RecordNewMedicineActivity extends PatientBaseActivity {

	protected CommonBackTitle titleBar;
	View searchView;
	private ListView listView;
	protected LoadingView loadingView;

	/**
	 * Raw list with package access; what 1 in handleMessage hands this field to the adapter.
	 */
	ArrayList medicines = new ArrayList();

	/**
	 * Bound to the current read thread's looper and kept so that looper can be quit later.
	 */
	private Handler readHandler;

	protected RecordNewMedicineListAdapter adapter;

	// Loads the medicine list on a background thread
	final void startReadThread() {

		// Each call starts a new HandlerThread. The load task runs on its looper rather than the
		// UI thread. A retry quits the looper of the finished earlier load first.
		if (readHandler != null) {
			readHandler.getLooper().quit();
		}
		HandlerThread thread = new HandlerThread("read");
		thread.start();
		readHandler = new Handler(thread.getLooper());
		readHandler.post(new RecordNewMedicineLoadTask(this));
	}

	private void initTitle() {
		titleBar = (CommonBackTitle) findViewById(R.id.new_medicine_title);
		titleBar.setCenterText(getString(R.string.new_medicine_title));
		titleBar.setRightText(getString(R.string.input_medicine));
		titleBar.setLeftClickListener(new RecordNewMedicineBackClickListener(
				this));
		titleBar.setRightClickListener(new RecordNewMedicineInputClickListener(
				this));
	}

	private void initViews() {
		searchView = findViewById(R.id.new_medicine_search);
		searchView
				.setOnClickListener(new RecordNewMedicineSearchClickListener(
						this));
		listView = (ListView) findViewById(R.id.new_medicine_list);
		adapter = new RecordNewMedicineListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordNewMedicineItemClickListener(
				this));
		loadingView = (LoadingView) findViewById(R.id.new_medicine_loading);
		loadingView
				.setRetryListener(new RecordNewMedicineSaveClickListener(this));
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Load finished: the loading view is hidden if it exists, then the list is given to the
		// adapter and showCategories is called on it.
		case 1:
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}

			adapter.setItems(medicines);
			adapter.showCategories();
			break;
		case 2:
			if (loadingView != null) {
				loadingView.showRetry();
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Only request codes 100 and 101 are forwarded; an OK result for any other code, or
			// with null data, leaves this screen open.
			if (requestCode == 100 || requestCode == 101) {
				if (data != null) {
					Medicine medicine = (Medicine) data.getExtras()
							.getParcelable("intent.record.medicine");
					// The medicine is wrapped in a new Intent under the same key, so the caller
					// reads it as if it were chosen here, and then this screen closes.
					Intent intent = new Intent();
					Bundle amount = new Bundle();
					amount.putParcelable("intent.record.medicine",
							medicine);
					intent.putExtras(amount);
					this.setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "RecordNewMedicineActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_medicine);
		// The load starts before initTitle and initViews, so the task runs while the title and
		// list are still being built.
		startReadThread();
		initTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (readHandler != null) {
			readHandler.getLooper().quit();
		}
		super.onDestroy();
	}
}
