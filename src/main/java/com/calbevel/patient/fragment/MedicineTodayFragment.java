/*
 * Shows today's medicine reminders, built locally by buildTodayReminds from two caches: history
 * records made today, and reminds of plans whose cycle falls on today. Two listeners observe
 * MedicinePlanManager and MedicineHistoryManager between onPageStart and onPageEnd and rebuild the
 * list on every change, so no request is sent from here. The host must be a MedicineTodayActivity;
 * when the page starts, its pending alarms are turned into history and then cancelled.
 * onRemindsLoaded then chooses between the list and two empty-view states.
 */
package com.calbevel.patient.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevel.common.adapter.ItemView;
import com.calbevel.common.adapter.PageResult;
import com.calbevel.common.util.DateUtil;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.net.result.MedicineRemindsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.MedicineAlarmManager;
import com.calbevel.patient.chat.MedicineHistoryManager;
import com.calbevel.patient.chat.MedicinePlanManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.activity.MedicineTodayActivity;
import com.calbevel.patient.activity.RecordMedicineActivity;
import com.calbevel.patient.data.MedicineHistoryRecord;
import com.calbevel.patient.data.MedicinePlanRecord;
import com.calbevel.patient.listitem.MedicineTodayItem;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedicineTodayFragment extends LoadListFragment {
    /**
     * Also clears the activity's alarms before each rebuild; plansListener only rebuilds.
     */
    private ListCallback recordsListener = new MedicineTodayRecordsListener(this);
    private ListCallback plansListener = new MedicineTodayPlansListener(this);

    private View managePlansBar;
    private EmptyView emptyView;
    private TextView addTempView;
    private TextView addButton;

    /**
     * Returns one page holding every remind for today: history first, then plan reminds not
     * already present, all sorted by time.
     */
    final MedicineRemindsResult buildTodayReminds() {
        List<MedicineRemindsResult.Record> reminds = new ArrayList<MedicineRemindsResult.Record>();

        for (MedicineHistoryRecord record : (List<MedicineHistoryRecord>) MedicineHistoryManager.getInstance().getDataList()) {
            if (record != null && DateUtil.isSameDay(System.currentTimeMillis(), DateUtil.toDayStart(record.getRecordTime()))) {
                reminds.add(MedicineHistoryRecord.toRemind(record));
            }
        }

        long todayStartMilli = DateUtil.getDayStart(System.currentTimeMillis());
        // A copy: the db thread sorts the live list while plans are being saved.
        for (MedicinePlanRecord record : new ArrayList<MedicinePlanRecord>(MedicinePlanManager.getInstance().getDataList())) {
            // A cycle of zero or less never matches, which also keeps the modulo below from
            // dividing by zero.
            if (record != null && record.getCycle() > 0) {
                // plans repeat every getCycle() days, counted from the day they were created
                if (Math.round((todayStartMilli - record.getCreateDayStart()) / 86400000.0) % record.getCycle() == 0) {
                    for (MedicineRemindsResult.Record e : (List<MedicineRemindsResult.Record>) MedicinePlanRecord.toReminds(record)) {
                        // Uses Record.equals, so a plan remind equal to one from today's history,
                        // or from another plan, is added once.
                        if (!reminds.contains(e)) {
                            reminds.add(e);
                        }
                    }
                }
            }
        }

        // Collections.sort is stable, so reminds with the same time keep the order above, history
        // before plans.
        Collections.sort(reminds, new MedicineRemindsTimeComparator(this));

        MedicineRemindsResult result = new MedicineRemindsResult();
        result.total_num = reminds.size();
        result.hasnext = 0;
        result.record_list = reminds.toArray(new MedicineRemindsResult.Record[reminds.size()]);

        return result;
    }

    @Override
    protected ItemView createItemView(Context context, Object object) {
        return createRemindViewHolder(context, (MedicineRemindsResult.Record) object);
    }

    protected MedicineTodayItem createRemindViewHolder(Context context, MedicineRemindsResult.Record remind) {
        return new MedicineTodayItem(context);
    }

    /**
     * Overridden to do nothing; reloadData reaches the base loading through super.beginLoading
     * instead.
     */
    @Override
    protected void beginLoading() {}

    @Override
    public void onPageStart() {
        super.onPageStart();
        MedicinePlanManager.getInstance().addObserver(plansListener);
        MedicineHistoryManager.getInstance().addObserver(recordsListener);
        reloadData();
    }

    private void reloadData() {
        super.beginLoading();

        // History is created from the activity's alarm ids before those alarms are cancelled, and
        // both calls use the same getAlarms list.
        MedicineHistoryManager.getInstance().createHistoryFromAlarmIds(
                ((MedicineTodayActivity) getActivity()).getAlarms());
        MedicineAlarmManager.getInstance().cancelAlarms(
                ((MedicineTodayActivity) getActivity()).getAlarms());
    }

    protected void openRecord(int position, MedicineRemindsResult.Record record) {
        RecordMedicineActivity.start(getActivity(), record);
    }

    @Override
    public void onItemClicked(int position, Object object) {
        openRecord(position, (MedicineRemindsResult.Record) object);
    }

    @Override
    public void onRefreshSuccess(PageResult remoteResult) {
        // Base refreshes are routed through onRemindsLoaded, which calls super.onRefreshSuccess;
        // calling this.onRefreshSuccess there would recurse.
        onRemindsLoaded((MedicineRemindsResult) remoteResult);
    }

    protected void onRemindsLoaded(MedicineRemindsResult result) {
        super.onRefreshSuccess(result);
        // Needs emptyView, addButton, addTempView and managePlansBar, set in createEmptyView and
        // onViewCreated, before the first call. With plans but none due today, the text says so
        // and offers a temporary record and the manage bar; with no plans, only the add-plan
        // button shows.
        if (adapter.isEmpty()) {
            if (MedicinePlanManager.getInstance().toRemoteResult().getTotal() > 0) {
                emptyView.setText(R.string.no_today_medicine_plan);
                addButton.setVisibility(View.GONE);
                addTempView.setVisibility(View.VISIBLE);
                managePlansBar.setVisibility(View.VISIBLE);
            } else {
                emptyView.setText(R.string.no_record);
                addButton.setVisibility(View.VISIBLE);
                addTempView.setVisibility(View.GONE);
                managePlansBar.setVisibility(View.GONE);
            }
        } else {
            // With reminds listed, the manage bar always shows, and the empty-view controls are
            // left as they were.
            managePlansBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        MedicinePlanManager.getInstance().removeObserver(plansListener);
        MedicineHistoryManager.getInstance().removeObserver(recordsListener);
    }

    @Override
    protected List getHeaderViews() {
        return null;
    }

    @Override
    protected List getFooterViews() {
        // A raw list holding one footer with the temporary-record button.
        List footerViews = new ArrayList();

        View footerView = View.inflate(getActivity(), R.layout.footer_view_medicine_today, null);
        TextView addBtn = (TextView) footerView.findViewById(R.id.footer_medicine_today_temp);
        addBtn.setOnClickListener(new MedicineTodayFooterClickListener(this));

        footerViews.add(footerView);

        return footerViews;
    }

    @Override
    protected View createEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.empty_view_medicine, null);
        this.emptyView = (EmptyView) emptyView.findViewById(R.id.record_empty);
        this.addTempView = (TextView) emptyView.findViewById(R.id.record_add_temp);
        this.addTempView.setOnClickListener(new EmptyAddClickListener(this));
        this.addButton = (CommonBtn) emptyView.findViewById(R.id.record_add);
        this.addButton.setOnClickListener(new EditPlanClickListener(this));

        return emptyView;
    }

    @Override
    protected Drawable getDivider() {
        return null;
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.pageName = "MedicineTodayFragment";

        super.onViewCreated(view, savedInstanceState);

        // Adds the manage-plans bar pinned to the bottom of the root view, which must be a
        // ViewGroup. onRemindsLoaded toggles it through managePlansBar.
        View footerView = View.inflate(getActivity(), R.layout.medicine_footer_btn, null);
        TextView addBtn = (TextView) footerView.findViewById(R.id.footer_medicine_today_manage);
        addBtn.setOnClickListener(new ManagePlanClickListener(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        ((ViewGroup) view).addView(footerView, params);
        this.managePlansBar = footerView;
    }
}
