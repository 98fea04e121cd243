/*
 * Renders one medicine plan as a list row: the medicine name, a text describing how often it is
 * taken, and an alarm marker. It reuses the medicine history layout with the day header always
 * hidden. buildCycleText is public and static, so the same frequency text can be built without a
 * row.
 */
package com.calbevel.patient.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseItemView;
import com.calbevel.net.result.MedicinePlansResult.Record;
import com.calbevel.patient.R;

public class MedicinePlanItem extends BaseItemView {
    private TextView tagView;
    private TextView timeView;
    private TextView doseView;
    private TextView statusView;

    public MedicinePlanItem(Context context) {
        super(context);
    }

    /**
     * A cycle of 1 uses the daily string and a cycle of 7 the weekly string, both with the times
     * count. Any other positive cycle passes both cycle and times to day_of, so cycle 3 with times
     * 2 gives day_of(3, 2). A cycle or times of zero or less yields an empty string.
     */
    public static String buildCycleText(Context context, Record record) {
        if (record.cycle > 0 && record.times > 0) {
            if (1 == record.cycle) {
                return context.getString(R.string.every_day_of, record.times);
            } else if (7 == record.cycle) {
                return context.getString(R.string.every_week_of, record.times);
            } else {
                return context.getString(R.string.day_of, record.cycle, record.times);
            }
        } else {
            return "";
        }
    }

    @Override
    protected void initView(Context context) {
        View view = inflate(context, R.layout.list_item_medicine_history, this);
        tagView = (TextView) view.findViewById(R.id.tag);
        // Plans have no day grouping, and bindRecord never shows the header again.
        tagView.setVisibility(View.GONE);
        timeView = (TextView) view.findViewById(R.id.time);
        doseView = (TextView) view.findViewById(R.id.dose);
        statusView = (TextView) view.findViewById(R.id.status);
    }

    protected void bindRecord(Record record, Record prevRecord, Record nextRecord) {
        doseView.setText(record.getName());

        timeView.setText(buildCycleText(getContext(), record));

        // Only the visibility of statusView is set here: it shows for a plan whose isAlarm() is
        // true. Its icon and text are never changed by this class.
        if (record.isAlarm()) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindData(Object o, Object o1, Object o2) {
        bindRecord((Record) o, (Record) o1, (Record) o2);
    }
}
