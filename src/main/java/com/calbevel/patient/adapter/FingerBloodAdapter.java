/*
 * Supplies pager pages for finger-blood records, one per item, with the record's type as the page
 * title. getView inflates a view or reuses one and keeps its widgets in a holder in the view tag.
 * bindView refreshes an already built view through the same fillHolder step. Each page shows the
 * value and unit, colored by the record's warning flag, or a blank input-style background when
 * there is no value. Taps on the background go to a FingerBloodPageClickListener that is given
 * this adapter, the record and the position.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.FingerBloodRecordsData;

public class FingerBloodAdapter extends RecyclingPagerAdapter {

    /**
     * Screen size in pixels, read once from the default display when the adapter is built.
     */
    int screenWidth;
    int screenHeight;

    public FingerBloodAdapter(Context context) {
        super(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Binds one page. The click listener is attached before the empty check, so a blank page is
     * also clickable, with a null or zero-valued record.
     */
    private void fillHolder(int position, FingerBloodPageHolder holder) {
        FingerBloodRecordsData data = (FingerBloodRecordsData) getItem(position);
        holder.background.setOnClickListener(new FingerBloodPageClickListener(this, data, position));
        // A value of 0 is treated like a missing record: both texts are cleared and the input
        // background is shown.
        if (data == null || data.getData() == 0) {
            holder.valueText.setText(null);
            holder.labelText.setText(null);
            holder.background.setBackgroundResource(R.drawable.record_finger_blood_input_bg);
        } else {
            // Text color is set only for pages with a value; a blank page has null text, so a
            // color left over from a reused view does not show.
            if (data.warning()) {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.text_color_ff6600));
            } else {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            }
            holder.valueText.setText(String.valueOf(data.getData()));
            holder.labelText.setText(R.string.record_finger_blood_unit);
            holder.background.setBackgroundResource(R.drawable.record_finger_blood_bg);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FingerBloodPageHolder holder = null;

        // The instanceof check means a reused view is only trusted if getView built it; any other
        // view is replaced by a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof FingerBloodPageHolder) {
            holder = (FingerBloodPageHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.record_finger_blood_item_view, null);
            holder = new FingerBloodPageHolder();
            holder.valueText = (TextView) convertView.findViewById(R.id.record_finger_blood_item_value);
            holder.labelText = (TextView) convertView.findViewById(R.id.record_finger_blood_item_lable);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.record_finger_blood_bg);
            convertView.setTag(holder);
        }

        fillHolder(position, holder);

        return convertView;
    }

    @Override
    public void bindView(int position, View view) {
        // Rebinds in place. Views without this adapter's holder tag are skipped without error.
        if (view != null && view.getTag() instanceof FingerBloodPageHolder) {
            fillHolder(position, (FingerBloodPageHolder) view.getTag());
        }
    }

    @Override
    protected void recycleView(View view, int position) {
        
    }

    @Override
    public String getTitle(int position) {
        FingerBloodRecordsData data = (FingerBloodRecordsData) getItem(position);
        // A missing record gives an empty title rather than null.
        if (data == null) {
            return "";
        }
        return data.getType();
    }

}
