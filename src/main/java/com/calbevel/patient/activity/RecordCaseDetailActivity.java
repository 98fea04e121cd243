/*
 * Shows one medical case record: a header with its info, type and upload state above a list of its
 * images. The record comes from MedicalCaseManager by the "intent.cr.id" extra. When the manager
 * has none with that id, it comes from a static pending record set beforehand through
 * setPendingRecord. While resumed, the activity is registered as the manager's observer, and each
 * resume or onLoaded callback re-reads the record and redraws the header and list.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.MedicalCaseImageAdapter;
import com.calbevel.patient.data.MedicalCaseRecord;
import com.calbevel.patient.chat.MedicalCaseManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.common.Logger;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.dialog.SelectorDialog;

import java.util.List;

public class RecordCaseDetailActivity extends AppActivity implements ListCallback{
	/**
	 * Static, so it outlives the activity that set it; it is cleared in onDestroy and whenever
	 * onCreate finds a different id.
	 */
	private static MedicalCaseRecord pendingRecord = null;
	/**
	 * The record is marked with status 2 as it is stored.
	 */
	public static void setPendingRecord(MedicalCaseRecord pendingRecord) {
		RecordCaseDetailActivity.pendingRecord = pendingRecord;
		RecordCaseDetailActivity.pendingRecord.setStatus(2);
	}
	
	/**
	 * Stays -1 when the intent has no id extra; refreshRecord reloads by this id.
	 */
	private int recordId = -1;
	MedicalCaseRecord record;
	MedicalCaseImageAdapter adapter;

	private ListView listView;
	private ImageView hintIcon;
	private ProgressBar loadingBar;
	private TextView infoView;
	private TextView typeView;
	SelectorDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "RecordCaseDetailActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_case_detail);
		Intent intent = getIntent();
		if (intent.hasExtra("intent.cr.id")) {
			recordId = intent.getIntExtra("intent.cr.id", -1);
			record = MedicalCaseManager.getInstance().getRecordById(recordId);
		}
		if (record == null) {
			// The pending record is used only when its id matches the requested one; otherwise it
			// is dropped, so an older record is not shown.
			if (pendingRecord == null || pendingRecord.getID() != recordId) {
				pendingRecord = null;
			} else {
				record = pendingRecord;
			}
		}
		// When neither source yields a record, the screen closes at once.
		if (record == null) {
			finish();
		} else {
			initTitle();
			initListView();
		}
	}
	
	private void initTitle() {
		CommonBackTitle title = (CommonBackTitle)findViewById(R.id.record_case_detail_title);
		title.setLeftText(R.string.record);
		title.setCenterText(R.string.record_case);
		// The action menu is offered only when no pending record is held.
		if (pendingRecord == null) {
			title.setRightIconRes(R.drawable.icon_more,0);
			title.setRightClickListener(new RecordCaseDetailClickListener(this));
		}
	}
	
	private void initListView() {
		LinearLayout headerView = (LinearLayout)View.inflate(this, R.layout.record_case_detail_list_header, null);
		infoView = (TextView)headerView.findViewById(R.id.record_case_detail_info);
		typeView = (TextView)headerView.findViewById(R.id.record_case_detail_type);
		infoView.setText(record.getRecordInfo(this));
		typeView.setText(record.getRecordType(this));
		hintIcon = (ImageView)headerView.findViewById(R.id.record_case_hint);
		hintIcon.setOnClickListener(new RecordCaseDetailBindClickListener(this));
		loadingBar = (ProgressBar)headerView.findViewById(R.id.record_case_hint_loading);
		// A record that still needs upload shows the spinner while uploading and the hint icon
		// otherwise; a record that needs no upload shows neither.
		if (record.needUpload()) {
			if (record.isUploading()) {
				loadingBar.setVisibility(View.VISIBLE);
				hintIcon.setVisibility(View.GONE);
			} else {
				loadingBar.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
			}
		} else {
			hintIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		}
		listView = (ListView)findViewById(R.id.record_case_detail_list);
		listView.addHeaderView(headerView);
		adapter = new MedicalCaseImageAdapter(this);
		adapter.setList(record.getAllImages());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordCaseDetailImageClickListener(this));
	}
	
	final void showActionMenu() {
		if (dialog == null) {
			dialog = new com.calbevel.widget.dialog.SelectorDialog(this);
		}
		dialog.show(getResources().getStringArray(R.array.selector_record_case), new RecordCaseDetailActionListener(this));
		dialog.showAt(Gravity.BOTTOM);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removed here and added again in onResume, so manager callbacks arrive only while the
		// screen is in the foreground.
		MedicalCaseManager.getInstance().removeObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MedicalCaseManager.getInstance().addObserver(this);
		refreshRecord();
	}

	private void refreshRecord() {
		// A record known only as the pending record is not found by id here, so the display built
		// in onCreate is left unchanged.
		record = MedicalCaseManager.getInstance().getRecordById(recordId);
		if (record != null) {
			adapter.setList(record.getAllImages());
			infoView.setText(record.getRecordInfo(this));
			typeView.setText(record.getRecordType(this));
			if (record.needUpload()) {
				if (record.isUploading()) {
					loadingBar.setVisibility(View.VISIBLE);
					hintIcon.setVisibility(View.GONE);
				} else {
					loadingBar.setVisibility(View.GONE);
					hintIcon.setVisibility(View.VISIBLE);
				}
			} else {
				hintIcon.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaded(List list) {
		Logger.debug(tag, "onDataChanged");
		refreshRecord();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so that a later launch cannot pick up this record.
		pendingRecord = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Code 1 returns the list position to jump to; if that extra is missing, the list
				// stays where it is.
				if (data.hasExtra("intent.request.index")) {
					int index = data.getIntExtra("intent.request.index", 0);
					listView.setSelection(index);
				}
			}
		}
	}	
}
