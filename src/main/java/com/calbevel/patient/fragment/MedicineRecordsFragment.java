/*
 * Shows the medicine history as a read-only list: there is no add button, the empty view's add
 * button is hidden, there is no delete text and the delete dialog is empty. Tapping a row to open
 * it in RecordMedicineActivity is the only action. Rows come from MedicineHistoryManager; they are
 * drawn at page start and redrawn on each onLoaded while the fragment observes the manager.
 * beginLoading sends at most one history request at a time, gated by the static canRequest that
 * MedicineRecordsCallback reopens on failure or a null result.
 */
package com.calbevel.patient.fragment;

import android.content.Context;
import android.view.View;

import com.calbevel.common.adapter.ItemView;
import com.calbevel.net.request.BaseGetRequest;
import com.calbevel.net.request.GetMedicineRecordsRequest;
import com.calbevel.net.result.MedicineRecordsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.MedicineHistoryManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.activity.RecordMedicineActivity;
import com.calbevel.patient.listitem.MedicineHistoryItem;
import com.calbevel.widget.CommonBtn;

import java.util.List;

public class MedicineRecordsFragment extends RecordListFragment implements ListCallback {
    /**
     * Static, so all instances share the gate; it stays false after a non-null result.
     */
    static boolean canRequest = true;

    @Override
    protected ItemView createItemView(Context context, Object object) {
        return createRecordViewHolder(context, (MedicineRecordsResult.Record) object);
    }

    protected MedicineHistoryItem createRecordViewHolder(Context context, MedicineRecordsResult.Record object) {
        return new MedicineHistoryItem(context);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        onRefreshSuccess(MedicineHistoryManager.getInstance().toRemoteResult());
        MedicineHistoryManager.getInstance().addObserver(this);
    }

    @Override
    protected void deleteItem(int position, Object object) {
        // Delete requests go to onRecordAction, which does nothing here; a subclass must override
        // it to act.
        onRecordAction(position, (MedicineRecordsResult.Record) object);
    }

    protected void onRecordAction(int position, MedicineRecordsResult.Record record) {
    }

    @Override
    public void onItemClicked(int position, Object object) {
        openRecord(position, (MedicineRecordsResult.Record) object);
    }

    protected void openRecord(int position, MedicineRecordsResult.Record record) {
        RecordMedicineActivity.start(getActivity(), record);
    }

    @Override
    protected String getAddButtonText() {
        return null;
    }

    @Override
    protected View createEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.empty_view_record, null);
        CommonBtn addBtn = (CommonBtn) emptyView.findViewById(R.id.record_add);
        addBtn.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    protected List getHeaderViews() {
        return null;
    }

    @Override
    protected String getDeleteText() {
        return null;
    }

    @Override
    protected void showDeleteDialog(int position) {
    }

    @Override
    protected void beginLoading() {
        if (canRequest) {
            canRequest = false;

            BaseGetRequest request = new GetMedicineRecordsRequest();
            // Same query shape as the plans request, except that the fourth argument is
            // Integer.MAX_VALUE rather than 10.
            request.query = new BaseGetRequest.Query(1, 0L, null, Integer.MAX_VALUE, 0);

            request(request, new MedicineRecordsCallback(this));
        }
    }

    @Override
    public void onLoaded(List list) {
        // The list argument is ignored and the whole cached list is redrawn.
        onRefreshSuccess(MedicineHistoryManager.getInstance().toRemoteResult());
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        MedicineHistoryManager.getInstance().removeObserver(this);
    }
}
