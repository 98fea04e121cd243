/*
 * Renders one of today's medicine reminders as a list row: the medicine name, the time due or
 * recorded, a header with today's date on the first row, and a status. The status icon, text
 * colour and row background depend on whether the dose was taken, skipped, overdue or pending.
 * initView caches the views and formats, and bindData casts its arguments for bindRecord. The
 * overdue check reads the device clock on each bind, so the status changes only when the row is
 * bound again.
 */
package com.calbevel.patient.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseItemView;
import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.MedicineRemindsResult.Record;
import com.calbevel.patient.R;

public class MedicineTodayItem extends BaseItemView {
    private TextView tagView;
    private TextView timeView;
    private TextView doseView;
    private TextView statusView;
    private View valueGroupView;
    private String hourTimeFormat;
    private String dayTimeFormat;

    public MedicineTodayItem(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        View view = inflate(context, R.layout.list_item_medicine_today, this);
        tagView = (TextView) view.findViewById(R.id.tag);
        valueGroupView = view.findViewById(R.id.value_group);
        timeView = (TextView) view.findViewById(R.id.time);
        doseView = (TextView) view.findViewById(R.id.dose);
        statusView = (TextView) view.findViewById(R.id.status);
        dayTimeFormat = context.getString(R.string.day_time_format);
        hourTimeFormat = context.getString(R.string.hour_time_format);
    }

    protected void bindRecord(Record record, Record prevRecord, Record nextRecord) {
        doseView.setText(record.getName());
        long nowTime;
        // A record with a local record id uses its stored record_time. Otherwise eat_time is
        // passed through DateUtil.toTodayMillis to get the time used for display and the overdue
        // check.
        if (record.local_record_id != null) {
            nowTime = DateUtil.toMillis(record.record_time);
        } else {
            nowTime = DateUtil.toTodayMillis(DateUtil.toMillis(record.eat_time));
        }
        timeView.setText(DateUtil.format(nowTime, hourTimeFormat));
        // Only the first row has a header, and it shows the current date from the device clock,
        // not the record's time.
        if (prevRecord == null) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(DateUtil.format(System.currentTimeMillis(), dayTimeFormat));
        } else {
            tagView.setVisibility(View.GONE);
        }

        // Statuses 1 and 2 get black text and the text_color_eeeeee background. Any other status
        // takes the branch below and gets a white background.
        if (1 == record.status) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alreay_eat, 0, 0);
            statusView.setTextColor(getResources().getColor(R.color.text_color_000000));
            statusView.setText(getResources().getString(R.string.medicine_already_eat));
            valueGroupView.setBackgroundColor(getResources().getColor(R.color.text_color_eeeeee));
        } else if (2 == record.status) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_not_eat, 0, 0);
            statusView.setTextColor(getResources().getColor(R.color.text_color_000000));
            statusView.setText(getResources().getString(R.string.medicine_not_eat));
            valueGroupView.setBackgroundColor(getResources().getColor(R.color.text_color_eeeeee));
        } else {
            // More than one hour overdue
            if ((System.currentTimeMillis() - nowTime) > 3600000L) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.g_record_icon_normal, 0, 0);
                statusView.setTextColor(getResources().getColor(R.color.text_color_ff6600));
                statusView.setText(getResources().getString(R.string.medicine_to_make_up));
            } else {
                // Pending doses show the alarm icon when is_alarm equals 1, and the
                // cancelled-alarm icon otherwise.
                if (record.is_alarm == 1) {
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alarm, 0, 0);
                } else {
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alarm_cancel, 0, 0);
                }
                statusView.setTextColor(getResources().getColor(R.color.text_color_000000));
                statusView.setText(getResources().getString(R.string.medicine_to_eat));
            }
            valueGroupView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void bindData(Object o, Object o1, Object o2) {
        bindRecord((Record) o, (Record) o1, (Record) o2);
    }
}
