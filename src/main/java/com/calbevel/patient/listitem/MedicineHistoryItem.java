/*
 * Renders one medicine history record as a list row: the medicine name, the hour it was recorded,
 * a day header and a status icon with text. initView caches the child views and two date formats,
 * and bindData casts its arguments for bindRecord. The header shows on the first row and whenever
 * the record's calendar day differs from the previous record's, so rows must arrive in display
 * order.
 */
package com.calbevel.patient.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseItemView;
import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.MedicineRecordsResult.Record;
import com.calbevel.patient.R;

import java.util.Calendar;

public class MedicineHistoryItem extends BaseItemView {
    private TextView tagView;
    private TextView timeView;
    private TextView doseView;
    private TextView statusView;
    private String hourTimeFormat;
    private String dayTimeFormat;

    public MedicineHistoryItem(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        View view = inflate(context, R.layout.list_item_medicine_history, this);
        tagView = (TextView) view.findViewById(R.id.tag);
        timeView = (TextView) view.findViewById(R.id.time);
        doseView = (TextView) view.findViewById(R.id.dose);
        statusView = (TextView) view.findViewById(R.id.status);
        dayTimeFormat = context.getString(R.string.day_time_format);
        hourTimeFormat = context.getString(R.string.hour_time_format);
    }

    protected void bindRecord(Record record, Record prevRecord, Record nextRecord) {
        doseView.setText(record.getName());

        long nowTime = DateUtil.toMillis(record.record_time);
        timeView.setText(DateUtil.format(nowTime, hourTimeFormat));
        // The header text is set on every bind, before its visibility is chosen below.
        tagView.setText(DateUtil.format(nowTime, dayTimeFormat));

        // A null previous record means the first row, which always starts a day group.
        if (prevRecord == null) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowTime);
            int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);

            Calendar prevCalendar = Calendar.getInstance();
            prevCalendar.setTimeInMillis(DateUtil.toMillis(prevRecord.record_time));
            int prevDay = prevCalendar.get(Calendar.DAY_OF_YEAR);

            // Both the day of year and the year are compared. Records from the same date in
            // different years count as different days.
            if (nowDay == prevDay && nowCalendar.get(Calendar.YEAR) == prevCalendar.get(Calendar.YEAR)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
            }
        }

        // Status 1 and status 2 have fixed icons and labels. Any other value is treated as still
        // to take, and then the icon depends only on whether is_alarm equals 1. Example: status 0
        // with is_alarm 0 shows the cancelled-alarm icon with the to-eat text.
        if (1 == record.status) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alreay_eat, 0, 0);
            statusView.setText(getResources().getString(R.string.medicine_already_eat));
        } else if (2 == record.status) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_not_eat, 0, 0);
            statusView.setText(getResources().getString(R.string.medicine_not_eat));
        } else {
            if (record.is_alarm == 1) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alarm, 0, 0);
            } else {
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alarm_cancel, 0, 0);
            }
            statusView.setText(getResources().getString(R.string.medicine_to_eat));
        }
    }

    @Override
    protected void bindData(Object o, Object o1, Object o2) {
        bindRecord((Record) o, (Record) o1, (Record) o2);
    }
}
