/*
 * Renders one blood pressure record as a list row: the reading, the heart rate, any remarks, the
 * record time, a day header and a share button. The reading is highlighted when it falls outside
 * the checked ranges. initView looks up the child views and the two date format strings once. For
 * each record, bindData casts the three objects it receives and hands them to bindRecord. The
 * previous record decides whether the day header shows, so neighbours must be passed in display
 * order. Tapping share goes through BloodPressureRecordClickListener back to onRecordClick.
 */
package com.calbevel.patient.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseItemView;
import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.BloodPressureRecordsResult.Record;
import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;

import java.util.Calendar;

public class BloodPressureHistoryItem extends BaseItemView {
    private TextView tagView;
    private TextView bloodPressureView;
    private TextView heartBeatTagView;
    private TextView heartBeatView;
    private TextView recordTimeView;
    private TextView feelingView;
    private TextView shareView;
    private String recordTimeFormat;
    private String dayTimeFormat;

    public BloodPressureHistoryItem(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        View view = inflate(context, R.layout.list_item_blood_pressure_history, this);
        tagView = (TextView) view.findViewById(R.id.tag);
        // The day header starts hidden; bindRecord decides for each record whether to show it.
        tagView.setVisibility(View.GONE);
        bloodPressureView = (TextView) view.findViewById(R.id.blood_pressure_value);
        heartBeatTagView = (TextView) view.findViewById(R.id.heart_beat_tag);
        heartBeatView = (TextView) view.findViewById(R.id.heart_beat_value);
        recordTimeView = (TextView) view.findViewById(R.id.record_time);
        feelingView = (TextView) view.findViewById(R.id.feeling);
        shareView = (TextView) view.findViewById(R.id.share);
        recordTimeFormat = context.getString(R.string.record_time_format);
        dayTimeFormat = context.getString(R.string.day_time_format);
    }

    /**
     * Receives the record whose share button was tapped. The body here does nothing, so any
     * reaction has to come from an override.
     */
    public void onRecordClick(Record record) {

    }

    protected void bindRecord(Record record, Record prevRecord, Record nextRecord) {
        // Values outside the normal range are shown selected (highlighted)
        if (record.high_pressure <= 140 && record.high_pressure >= 90 && record.low_pressure <= 90 && record.low_pressure >= 60 && (record.high_pressure - record.low_pressure) <= 60 && (record.high_pressure - record.low_pressure) >= 20) {
            bloodPressureView.setSelected(false);
        } else {
            bloodPressureView.setSelected(true);
        }

        bloodPressureView.setText(record.high_pressure + " / " + record.low_pressure);

        // A rate of zero or less counts as no reading. INVISIBLE rather than GONE keeps its space
        // in the row, and the text is still set below.
        if (record.heart_rate <= 0) {
            heartBeatTagView.setVisibility(View.INVISIBLE);
            heartBeatView.setVisibility(View.INVISIBLE);
        } else {
            heartBeatTagView.setVisibility(View.VISIBLE);
            heartBeatView.setVisibility(View.VISIBLE);
        }
        heartBeatView.setText("" + record.heart_rate);

        if (!Util.isEmpty(record.remarks)) {
            feelingView.setVisibility(View.VISIBLE);
            feelingView.setText(record.remarks);
        } else {
            feelingView.setVisibility(View.GONE);
        }

        long nowTime = DateUtil.toMillis(record.record_time);
        recordTimeView.setText(DateUtil.format(nowTime, recordTimeFormat));

        // The first row always gets a header. Later rows get one only when their calendar day, in
        // the device's default time zone, differs from the previous record's.
        if (prevRecord == null) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowTime);
            // Both the year and the day of year are compared.
            int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int nowYear = nowCalendar.get(Calendar.YEAR);

            Calendar prevCalendar = Calendar.getInstance();
            prevCalendar.setTimeInMillis(DateUtil.toMillis(prevRecord.record_time));
            int prevDay = prevCalendar.get(Calendar.DAY_OF_YEAR);
            int prevYear = prevCalendar.get(Calendar.YEAR);

            if (nowDay == prevDay && nowYear == prevYear) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
            }
        }
        // The header text is set on every bind, whether or not it is shown, always from this
        // record's own time.
        tagView.setText(DateUtil.format(nowTime, dayTimeFormat));

        // Share appears only for records with a non-empty id. The else branch also clears any
        // listener an earlier bind left on this view.
        if (record.record_id != null && record.record_id.length() > 0) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new BloodPressureRecordClickListener(this, record));
        } else {
            shareView.setVisibility(View.GONE);
            shareView.setOnClickListener(null);
        }
    }

    @Override
    protected void bindData(Object o, Object o1, Object o2) {
        bindRecord((Record) o, (Record) o1, (Record) o2);
    }
}
