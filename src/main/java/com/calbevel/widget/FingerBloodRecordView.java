/*
 * Horizontally scrolling strip of finger-blood readings, one column per record. The constructor
 * reads pixel dimensions and adds a single horizontal container, the only child the scroll view
 * holds. setData replaces the list and rebuilds every column, each a vertical stack of a type
 * label, a line-graph cell and a value text. Click listeners go to the container, not the scroll
 * view.
 */
package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.FingerBloodRecordsData;

import java.util.ArrayList;
import java.util.List;

public class FingerBloodRecordView extends HorizontalScrollView {
    private Context context;
    /**
     * Copy of the last list passed to setData; renderItems reads only this list.
     */
    private ArrayList<FingerBloodRecordsData> items = new ArrayList<FingerBloodRecordsData>();

    private LinearLayout container;

    private int typeHeight;
    private int dataHeight;
    private int itemWidth;
    private int lineHeight;
    private int padding;

    public FingerBloodRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readDimens();
        initContainer();
    }

    /**
     * Sizes are read as whole pixels once, so later changes to the dimension resources need a new
     * view.
     */
    private void readDimens() {
        typeHeight = getResources().getDimensionPixelSize(R.dimen.record_finger_blood_view_item_type_height);
        dataHeight = getResources().getDimensionPixelSize(R.dimen.record_finger_blood_view_item_data_height);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.record_finger_blood_view_item_width);
        lineHeight = getResources().getDimensionPixelSize(R.dimen.record_finger_blood_view_item_line_height);
        padding = getResources().getDimensionPixelSize(R.dimen.record_finger_blood_view_padding);
    }

    private void initContainer() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(container, params);
    }

    /**
     * An empty list returns before the old columns are removed, so the columns from the previous
     * data stay on screen.
     */
    private void renderItems() {
        if (items.size() == 0)
            return;

        container.removeAllViews();

        // The three parameter objects below are shared by all columns, since every column uses the
        // same sizes.
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams typeParam = new LinearLayout.LayoutParams(itemWidth, typeHeight);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(itemWidth, lineHeight);
        LinearLayout.LayoutParams dataParam = new LinearLayout.LayoutParams(itemWidth, dataHeight);
        for (int i = 0; i < items.size(); i++) {
            FingerBloodRecordsData item = items.get(i);

            LinearLayout lin = new LinearLayout(context);
            // Left padding is padding minus half a column width. For example, padding 40 and width
            // 60 gives 10 px; it goes negative once the width exceeds twice the padding.
            lin.setPadding(padding - itemWidth / 2, 0, 0, 0);
            lin.setOrientation(LinearLayout.VERTICAL);

            TextView typeText = new TextView(context);
            typeText.setText(item.getType());
            typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_size_px_28));
            typeText.setTextColor(getResources().getColor(R.color.black));
            typeText.setSingleLine();
            typeText.setGravity(Gravity.CENTER);

            lin.addView(typeText, typeParam);

            int typeID = item.getFingerBloodTypeID();
            // The first column gets POS_FULL and the last gets POS_LEFT; all the others get
            // POS_RIGHT. With a single record the first-column test wins, so it gets POS_FULL.
            int lineType = FingerBloodView.POS_RIGHT;
            if (i == 0)
                lineType = FingerBloodView.POS_FULL;
            else if (i == items.size() - 1)
                lineType = FingerBloodView.POS_LEFT;
            lin.addView(new FingerBloodView(context, lineType, item.getData(), typeID), lineParam);

            TextView dataText = new TextView(context);
            // A value of exactly zero is shown as the placeholder string in grey rather than as a
            // number.
            if (item.getData() == 0F) {
                dataText.setText(R.string.none_value_holder);
                dataText.setTextColor(getResources().getColor(R.color.text_color_666666));
            } else {
                dataText.setText(String.valueOf(item.getData()));
                // Non-zero values turn orange when the record reports a warning, otherwise grey.
                if (item.warning())
                    dataText.setTextColor(getResources().getColor(R.color.text_color_ff6600));
                else
                    dataText.setTextColor(getResources().getColor(R.color.text_color_666666));
            }
            dataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_size_px_36));
            dataText.setSingleLine();
            dataText.setGravity(Gravity.CENTER);
            lin.addView(dataText, dataParam);

            container.addView(lin, containerParam);
        }
    }

    /**
     * The list must not be null; its elements are copied into items before the rebuild.
     */
    public void setData(List<FingerBloodRecordsData> data) {
        items.clear();
        items.addAll(data);
        renderItems();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The null check covers calls that arrive before initContainer has created the container.
        if(container != null){
            container.setOnClickListener(l);
        }
    }
}
