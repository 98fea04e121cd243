/*
 * Shows the medicine plans list, filled from the cached records in MedicinePlanManager rather than
 * from the request result directly. While the page is showing, the fragment observes the manager,
 * and each onLoaded redraws from the manager's full list and ignores the list passed in.
 * beginLoading sends one plans request at a time, gated by the static canRequest flag;
 * MedicinePlansCallback reopens it on failure or a null result, and after a non-null result it
 * stays false. Tapping a row edits that plan, and adding a plan is refused once the list holds
 * ten.
 */
package com.calbevel.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.common.adapter.ItemView;
import com.calbevel.net.request.BaseGetRequest;
import com.calbevel.net.request.GetMedicinePlansRequest;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.MedicinePlanManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.activity.EditMedicinePlanActivity;
import com.calbevel.patient.listitem.MedicinePlanItem;
import com.calbevel.widget.ToastUtil;

import java.util.List;

public class MedicinePlansFragment extends RecordListFragment implements ListCallback {
    /**
     * Static, so every instance in the process shares one gate and two plan fragments never
     * request together.
     */
    static boolean canRequest = true;

    @Override
    protected ItemView createItemView(Context context, Object object) {
        return createPlanViewHolder(context, (MedicinePlansResult.Record) object);
    }

    protected MedicinePlanItem createPlanViewHolder(Context context, MedicinePlansResult.Record record) {
        return new MedicinePlanItem(context);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        MedicinePlanManager.getInstance().addObserver(this);
        // Draws the cached plans at once, without waiting for any request.
        onRefreshSuccess(MedicinePlanManager.getInstance().toRemoteResult());
    }

    @Override
    protected void deleteItem(int position, Object object) {
        onPlanAction(position, (MedicinePlansResult.Record) object);
    }

    protected void onPlanAction(int position, MedicinePlansResult.Record record) {
    }

    @Override
    public void onItemClicked(int position, Object object) {
        onPlanClick(position, (MedicinePlansResult.Record) object);
    }

    protected void onPlanClick(int position, MedicinePlansResult.Record record) {
        // Position -1 with a null record means add, as sent by AddPlanClickListener. For example,
        // with 10 plans listed an add shows the limit toast, while tapping the plan at position 3
        // still opens it.
        if (position == -1 && adapter != null && adapter.getCount() >= 10) {
            ToastUtil.show(getActivity(), getString(R.string.toast_add_medicine_plan_too_many, 10), 0).show();
        } else {
            EditMedicinePlanActivity.launch(getActivity(), record);
        }
    }

    @Override
    protected String getAddButtonText() {
        return getString(R.string.medicine_add_plan);
    }

    @Override
    protected String getDeleteText() {
        return null;
    }

    @Override
    protected View createEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.empty_view_medicine_plan, null);
        TextView addBtn = (TextView) emptyView.findViewById(R.id.record_add);
        addBtn.setOnClickListener(new AddPlanClickListener(this));
        return emptyView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Clears the list's long-click listener after super.onCreateView has built listView, so a
        // long press on a plan does nothing.
        listView.setOnItemLongClickListener(null);

        return view;
    }

    @Override
    protected void beginLoading() {
        if (canRequest) {
            canRequest = false;

            BaseGetRequest request = new GetMedicinePlansRequest();
            request.query = new BaseGetRequest.Query(1, 0L, null, 10, 0);

            request(request, new MedicinePlansCallback(this));
        }
    }

    @Override
    public void onLoaded(List list) {
        onRefreshSuccess(MedicinePlanManager.getInstance().toRemoteResult());
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        MedicinePlanManager.getInstance().removeObserver(this);
    }
}
