/*
 * Shows one day's finger-blood readings and, for the user's own records, lets them be shared.
 * readIntent picks the source. For someone else's data it asks the server for that day through
 * fetchRecords. For the user's own data with a time extra, it reads the records from
 * FingerBloodRecordManager and posts message 1, whose handler builds the title bar and list. While
 * resumed with isMine set, the activity observes the manager, and each onLoaded rereads the same
 * cache so the share icon and list follow uploads.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.ListView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.FingerBloodHistoryDetailAdapter;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.FingerBloodRecordManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.data.FingerBloodRecords;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.SharePopupDialog;

import java.util.Calendar;
import java.util.List;

public class FingerBloodHistoryDetailActivity extends PatientBaseActivity implements ListCallback {
    private ListView listView;
    private FingerBloodHistoryDetailAdapter adapter;
    private CommonBackTitle titleBar;
    private long recordTime;
    private String userId;
    long dayTime;
    FingerBloodRecords records;
    private boolean isMine;
    SharePopupDialog sharePopup;

    /**
     * Starts the share screen with the given source, day and records, then replaces the default
     * transition with a bottom-up entry animation.
     */
    void openShareActivity(int from, long time, List records) {
        SelectShareActivity.startFingerBloodShare(this, from, time, records);
        overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }

    /**
     * The is-mine flag decides the path. Only the own-data path with a time extra reads the local
     * cache; every other case loads from the server with the uid and day extras, and a missing
     * time becomes 0.
     */
    private void readIntent() {
        Intent i = getIntent();
        this.isMine = i.getBooleanExtra("intent.is.mine", false);
        if (!this.isMine) {
            this.userId = i.getStringExtra("intent.fb.uid");
            this.dayTime = i.getLongExtra("intent.fb.time", 0);
            fetchRecords();
        } else if (i.hasExtra("intent.fb.time")) {
            this.recordTime = i.getLongExtra("intent.fb.time", 0);
            this.records = FingerBloodRecordManager.getInstance().getRecords(this.recordTime);
            // The views are built by message 1, which shows the no-data toast instead when the
            // cache returned null for this time.
            handler.sendEmptyMessage(1);
        } else if (i.hasExtra("intent.fb.uid") && i.hasExtra("intent.fb.time")) {
            this.userId = i.getStringExtra("intent.fb.uid");
            this.dayTime = i.getLongExtra("intent.fb.time", 0);
            fetchRecords();
        } else {
            this.userId = i.getStringExtra("intent.fb.uid");
            this.dayTime = i.getLongExtra("intent.fb.time", 0);
            fetchRecords();
        }
    }

    private void initTitleBar() {
        this.titleBar = (CommonBackTitle) findViewById(R.id.finger_blood_history_detail_title);
        this.titleBar.setLeftText(R.string.back);
        this.titleBar.setCenterText(DateFormat.format(getString(R.string.record_finger_time_format_history), this.records.getDate()).toString());
        // Only the owner gets a share action. It stays disabled while the records are missing or
        // still need uploading.
        if (this.isMine) {
            if (this.records == null || this.records.needUpload()) {
                this.titleBar.setRightEnable(false);
                this.titleBar.setRightIconRes(R.drawable.icon_share_disable, 0);
            } else {
                this.titleBar.setRightEnable(true);
                this.titleBar.setRightIconRes(R.drawable.icon_share, 0);
            }
            this.titleBar.setRightClickListener(new FingerBloodHistoryDetailClickListener(this));
        }
    }

    private void initList() {
        this.listView = (ListView) findViewById(R.id.finger_blood_history_detail_list);
        this.adapter = new FingerBloodHistoryDetailShareAdapter(this, this, this.isMine);
        // Only the day's valid readings reach the list.
        this.adapter.setList(this.records.getAllValidRecords());
        this.listView.setAdapter(this.adapter);
    }

    private void refreshRecords() {
        if (this.titleBar == null) { // message 1 has yet to build the views; it reads the same cache
            return;
        }
        // Rereads by recordTime, the same key readIntent used, so a cache change reported through
        // onLoaded shows up here.
        this.records = FingerBloodRecordManager.getInstance().getRecords(this.recordTime);
        if (this.records == null || this.records.needUpload()) {
            this.titleBar.setRightEnable(false);
            this.titleBar.setRightIconRes(R.drawable.icon_share_disable, 0);
        } else {
            this.titleBar.setRightEnable(true);
            this.titleBar.setRightIconRes(R.drawable.icon_share, 0);
        }
        // A null result leaves the list as it was; only the share button drops to disabled.
        if (this.records != null) {
            this.adapter.setList(this.records.getAllValidRecords());
        }
    }

    private void fetchRecords() {
        GetFingerBloodRecordData req = new GetFingerBloodRecordData(this.userId);
        // The record type is fixed at 1 and both paging fields at 0 for this single-day query.
        req.type = 1;
        // start of the selected day, sent in seconds
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.dayTime);
        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. Milliseconds are left
        // as they were, but the division by 1000 drops them: a dayTime of 14:30:12.345 becomes
        // 00:00:00.345 and then the whole second of that midnight.
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        req.day_time = cal.getTimeInMillis() / 1000;
        req.page_flag = 0;
        req.page_time = 0;
        ApiClient.getInstance().getBloodRecord(req, new FingerBloodHistoryDetailResponseListener(this));
    }

    protected void showSharePopup(long time, List validRecords) {
        // The popup is built once. Its listener is replaced on each call, so it shares this call's
        // time and records.
        if (this.sharePopup == null) {
            this.sharePopup = new SharePopupDialog(this, false);
            this.sharePopup.selectItem(1);
        }
        this.sharePopup.setItemSelectedListener(new FingerBloodHistoryDetailChoiceListener(this, time, validRecords));
        this.sharePopup.show(80);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 follows the cache read in readIntent; a null result shows the no-data
            // toast instead of building views.
            case 1:
                if (this.records != null) {
                    initTitleBar();
                    initList();
                    return;
                }
                ToastUtil.show(this, R.string.toast_no_finger_blood_data, 0).show();
                return;
            case 2:
                ToastUtil.show(this, R.string.toast_no_finger_blood_data, 0).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoaded(List list) {
        if (this.isMine) {
            refreshRecords();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.pageName = "FingerBloodHistoryDetailActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_blood_history_detail);
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: the observer is removed on every pause and added again on resume
        // only when isMine, so no refresh runs while the screen is in the background.
        FingerBloodRecordManager.getInstance().removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.isMine) {
            FingerBloodRecordManager.getInstance().addObserver(this);
        }
    }
}
