/*
 * Renders one diet record as a list row: the meal name coloured by meal type, calories when known,
 * the food text, the record time, a day header, an optional thumbnail and a share button. initView
 * caches the child views, the format and unit strings, and the thumbnail size in pixels. For each
 * record, bindData casts its arguments and calls bindRecord. The previous record passed in decides
 * the day header. Two listener classes route taps: the thumbnail goes to ImageViewActivity and
 * share goes to onRecordClick.
 */
package com.calbevel.patient.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseItemView;
import com.calbevel.common.util.DateUtil;
import com.calbevel.image.ImageLoader;
import com.calbevel.net.result.DietRecordsResult.Record;
import com.calbevel.patient.R;

import java.util.Calendar;

public class DietRecordItem extends BaseItemView {
    private ImageView imageView;
    private TextView tagView;
    private TextView typeView;
    private TextView heatTagView;
    private TextView heatValueView;
    private TextView feelingView;
    private TextView recordTimeView;
    private TextView shareView;
    private String recordTimeFormat;
    private String dayTimeFormat;
    private String heatUnit;
    private int imageSize;

    public DietRecordItem(Context context) {
        super(context);
    }


    @Override
    protected void initView(Context context) {
        View view = inflate(context, R.layout.list_item_diet_record, this);
        imageView = (ImageView) view.findViewById(R.id.image);
        tagView = (TextView) view.findViewById(R.id.tag);
        typeView = (TextView) view.findViewById(R.id.type);
        heatTagView = (TextView) view.findViewById(R.id.heat_tag);
        heatValueView = (TextView) view.findViewById(R.id.heat_value);
        feelingView = (TextView) view.findViewById(R.id.feeling);
        recordTimeView = (TextView) view.findViewById(R.id.record_time);
        shareView = (TextView) view.findViewById(R.id.share);
        dayTimeFormat = context.getString(R.string.day_time_format);
        recordTimeFormat = context.getString(R.string.record_time_format);
        heatUnit = context.getString(R.string.heat_unit);
        // The thumbnail size is read once as pixels from the px160 dimension and passed to the
        // image loader on each bind.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px160);
    }

    /**
     * Receives the record whose share button was tapped. Nothing happens here unless a subclass
     * overrides it.
     */
    public void onRecordClick(Record record) {

    }

    protected void bindRecord(Record record, Record prevRecord, Record nextRecord) {
        // Types 2, 4 and 6 each get their own colour. Every other value, including unknown ones,
        // falls to the default colour.
        switch (record.type) {
            case 2:
                typeView.setTextColor(getResources().getColor(R.color.text_color_3acbd8));
                break;
            case 4:
                typeView.setTextColor(getResources().getColor(R.color.text_color_ffab2e));
                break;
            case 6:
                typeView.setTextColor(getResources().getColor(R.color.text_color_866eca));
                break;
            default:
                typeView.setTextColor(getResources().getColor(R.color.text_color_9acd68));
                break;
        }

        typeView.setText("" + record.getMeal());
        // Zero or negative calories hide both the label and the value with GONE. Otherwise the
        // unit string is appended, so 350 shows as 350 followed by heat_unit.
        if (record.calories <= 0) {
            heatTagView.setVisibility(View.GONE);
            heatValueView.setVisibility(View.GONE);
        } else {
            heatTagView.setVisibility(View.VISIBLE);
            heatValueView.setVisibility(View.VISIBLE);
            heatValueView.setText(record.calories + heatUnit);
        }
        // The food description is what fills the feeling view in this row.
        feelingView.setText(record.food);

        long nowTime = DateUtil.toMillis(record.record_time);
        // The header shows on the first row, or when the day of year differs from the previous
        // record's. The year is compared too.
        if (prevRecord == null) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowTime);
            int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);

            Calendar prevCalendar = Calendar.getInstance();
            prevCalendar.setTimeInMillis(DateUtil.toMillis(prevRecord.record_time));
            int prevDay = prevCalendar.get(Calendar.DAY_OF_YEAR);

            if (nowDay == prevDay && nowCalendar.get(Calendar.YEAR) == prevCalendar.get(Calendar.YEAR)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
            }
        }
        tagView.setText(DateUtil.format(nowTime, dayTimeFormat));
        recordTimeView.setText(DateUtil.format(nowTime, recordTimeFormat));

        // Without images the thumbnail is hidden. When there are images, only img[0] is loaded.
        if (record.noImage()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            // A failure inside the image loader is printed and swallowed, so the rest of the row
            // still binds and the tap listener below is still attached.
            try {
                ImageLoader.getInstance().displayImage(imageView, record.img[0], imageSize, R.color.default_img, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setOnClickListener(new DietImageClickListener(this, record));
        }

        // Share shows only for a non-empty record id. The else branch clears any listener an
        // earlier bind attached to this view.
        if (record.record_id != null && record.record_id.length() > 0) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new DietShareClickListener(this, record));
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
