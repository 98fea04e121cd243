/*
 * Diet record list backed by the local diet record manager. Page start shows the manager's data
 * and subscribes as an observer, page end unsubscribes, and each onLoaded notification redraws
 * from the manager. beginLoading fetches remote records only while the static canRequest flag
 * allows it, and DietRecordsLoadCallback hands the results to the manager. Row taps and single
 * uploaded loads set latestRecord, which supplies the share screen in onItemDeleted.
 */
package com.calbevel.patient.fragment;

import android.content.Context;

import com.calbevel.common.adapter.ItemView;
import com.calbevel.net.request.BaseGetRequest;
import com.calbevel.net.request.GetDietRecordsRequest;
import com.calbevel.net.result.DietRecordsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.RecordDietActivity;
import com.calbevel.patient.activity.SelectShareActivity;
import com.calbevel.patient.chat.DietRecordManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.data.DietRecord;
import com.calbevel.patient.listitem.DietRecordItem;

import java.util.List;

public class DietRecordsFragment extends RecordListFragment implements ListCallback {
    /**
     * Shared across instances. beginLoading clears it, and only the callback's null-result and
     * failure paths set it back.
     */
    static boolean canRequest = true;
    DietRecordsResult.Record latestRecord;

    protected DietRecordItem createAdapter(Context context, DietRecordsResult.Record item) {
        // The item and context arguments are unused; each row gets the activity as its context.
        return new DietRecordItemView(this, getActivity());
    }

    @Override
    protected ItemView createItemView(Context context, Object item) {
        return createAdapter(context, (DietRecordsResult.Record) item);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Fills the list from local data before registering, so the page has content before any
        // notification arrives.
        onRefreshSuccess(DietRecordManager.getInstance().toRemoteResult());
        DietRecordManager.getInstance().addObserver(this);
    }

    @Override
    protected void onItemDeleted(int showCount) {
        if (this.latestRecord != null) {
            // The first image is passed only when the record has images; otherwise null is passed
            // for the image.
            SelectShareActivity.startDietShare(getActivity(), showCount, this.latestRecord.record_id, this.latestRecord.getMeal(), (int) this.latestRecord.record_time, this.latestRecord.food, this.latestRecord.noImage() ? null : this.latestRecord.img[0], this.latestRecord.calories);
        }
    }

    protected void openRecordEditor(int position, DietRecordsResult.Record record) {
        if (record == null) {
            RecordDietActivity.start(this, record);
        }
    }

    @Override
    public void onItemClicked(int position, Object item) {
        openRecordEditor(position, (DietRecordsResult.Record) item);
    }

    @Override
    public void onLoaded(List list) {
        // The menu dialog and the latestRecord update require a one-element list whose record is
        // non-null and uploaded; any other list only triggers the refresh below.
        if (!(list == null || list.size() != 1 || ((DietRecord) list.get(0)) == null || !((DietRecord) list.get(0)).isUploaded())) {
            showMenuDialog();
            this.latestRecord = DietRecord.toRemote((DietRecord) list.get(0));
        }
        onRefreshSuccess(DietRecordManager.getInstance().toRemoteResult());
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        DietRecordManager.getInstance().removeObserver(this);
    }

    protected void deleteRecord(int showCount, DietRecordsResult.Record record) {
        if (record != null) {
            // Deletion goes through the manager, keyed by local_record_id; null items are skipped.
            DietRecordManager.getInstance().removeRecord(record.local_record_id);
        }
    }

    @Override
    protected void deleteItem(int showCount, Object item) {
        deleteRecord(showCount, (DietRecordsResult.Record) item);
    }

    @Override
    protected void beginLoading() {
        if (canRequest) {
            canRequest = false;
            BaseGetRequest request = new GetDietRecordsRequest();
            // Same query shape as the blood pressure list, with Integer.MAX_VALUE where the
            // service order list passes 10.
            request.query = new BaseGetRequest.Query(1, 0L, null, Integer.MAX_VALUE, 0);
            request(request, new DietRecordsLoadCallback(this));
        }
    }

    @Override
    protected String getAddButtonText() {
        return getString(R.string.record_diet);
    }

    @Override
    protected String getDeleteText() {
        return getString(R.string.diet_delete_hint);
    }
}
