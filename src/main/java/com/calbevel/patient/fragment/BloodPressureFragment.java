/*
 * Lists blood pressure records drawn from the local record manager, and redraws the list each time
 * that manager reports loaded records. On page start it shows the manager's current data and
 * registers as an observer. On page end it unregisters, so notifications only arrive while the
 * page is shown. A remote fetch runs from beginLoading only while the static canRequest flag is
 * true, and its records go into the manager, not into the list. Row taps store the tapped record
 * in latestRecord, which the share action reads later.
 */
package com.calbevel.patient.fragment;

import android.content.Context;

import com.calbevel.common.adapter.ItemView;
import com.calbevel.net.request.BaseGetRequest;
import com.calbevel.net.request.GetBloodPressureRecordsRequest;
import com.calbevel.net.result.BloodPressureRecordsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.RecordBloodPressureActivity;
import com.calbevel.patient.activity.SelectShareActivity;
import com.calbevel.patient.chat.BloodPressureRecordManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.data.BloodPressureRecord;
import com.calbevel.patient.listitem.BloodPressureHistoryItem;

import java.util.List;

public class BloodPressureFragment extends RecordListFragment implements ListCallback {
    /**
     * Static, so every instance of this fragment shares it. beginLoading clears it, and only the
     * load callback sets it back, on failure or a null result.
     */
    static boolean canRequest = true;
    /**
     * Set by a row tap or by a load of a single uploaded record; read by onItemDeleted.
     */
    BloodPressureRecordsResult.Record latestRecord;

    protected BloodPressureHistoryItem createAdapter(Context context, BloodPressureRecordsResult.Record item) {
        // Each row is a new BloodPressureItemView that uses the activity as its context; the
        // context and item arguments are not used.
        return new BloodPressureItemView(this, getActivity());
    }

    @Override
    protected ItemView createItemView(Context context, Object item) {
        return createAdapter(context, (BloodPressureRecordsResult.Record) item);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Shows local data before the observer is added, so the list has content without waiting
        // for a notification.
        onRefreshSuccess(BloodPressureRecordManager.getInstance().toRemoteResult());
        BloodPressureRecordManager.getInstance().addObserver(this);
    }

    @Override
    protected void onItemDeleted(int showCount) {
        if (this.latestRecord != null) {
            // record_time is narrowed to int for the share call.
            SelectShareActivity.startBloodPressureShare(getActivity(), showCount, this.latestRecord.record_id, this.latestRecord.high_pressure, this.latestRecord.low_pressure, (int) this.latestRecord.record_time, this.latestRecord.heart_rate, this.latestRecord.remarks);
        }
    }

    protected void openRecordEditor(int position, BloodPressureRecordsResult.Record record) {
        if (record == null) {
            RecordBloodPressureActivity.start(this, record);
        }
    }

    @Override
    public void onItemClicked(int position, Object item) {
        openRecordEditor(position, (BloodPressureRecordsResult.Record) item);
    }

    @Override
    public void onLoaded(List list) {
        // Only a list of exactly one non-null, uploaded record opens the menu dialog and replaces
        // latestRecord. For example, a two-item list, or a single record not yet uploaded, goes
        // straight to the refresh below.
        if (!(list == null || list.size() != 1 || ((BloodPressureRecord) list.get(0)) == null || !((BloodPressureRecord) list.get(0)).isUploaded())) {
            showMenuDialog();
            this.latestRecord = BloodPressureRecord.toRemote((BloodPressureRecord) list.get(0));
        }
        // Runs on every notification, so the list shows the manager's full contents rather than
        // only the records passed in.
        onRefreshSuccess(BloodPressureRecordManager.getInstance().toRemoteResult());
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        BloodPressureRecordManager.getInstance().removeObserver(this);
    }

    protected void deleteRecord(int showCount, BloodPressureRecordsResult.Record record) {
        if (record != null) {
            // Removal goes through the manager, keyed by local_record_id; a null item is ignored.
            BloodPressureRecordManager.getInstance().removeRecord(record.local_record_id);
        }
    }

    @Override
    protected void deleteItem(int showCount, Object item) {
        deleteRecord(showCount, (BloodPressureRecordsResult.Record) item);
    }

    @Override
    protected void beginLoading() {
        if (canRequest) {
            canRequest = false;
            BaseGetRequest request = new GetBloodPressureRecordsRequest();
            // The query matches the service order list's except for Integer.MAX_VALUE, placed
            // where that list passes 10.
            request.query = new BaseGetRequest.Query(1, 0L, null, Integer.MAX_VALUE, 0);
            request(request, new BloodPressureLoadCallback(this));
        }
    }

    @Override
    protected String getAddButtonText() {
        return getString(R.string.record_blood_pressure);
    }

    @Override
    protected String getDeleteText() {
        return getString(R.string.blood_pressure_delete_hint);
    }
}
