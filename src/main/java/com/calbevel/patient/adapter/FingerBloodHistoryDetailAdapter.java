/*
 * Shows finger-blood records one per row with type, info, value and a formatted time, plus an
 * optional share control and long-press menu. getView reuses rows through a FingerBloodItemHolder
 * kept as the view tag. When sharing is on, each bind attaches new FingerBloodShareListener and
 * FingerBloodLongClickListener objects, and they call back into shareRecord on this adapter.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.FingerBloodRecordsData;

public class FingerBloodHistoryDetailAdapter extends BaseListAdapter {

    /**
     * Set once in the constructor. When false, the share text is hidden and no long-press menu is
     * attached.
     */
    private boolean showShare;

    public FingerBloodHistoryDetailAdapter(Context context, boolean showShare) {
        super(context);
        this.showShare = showShare;
    }

    public void shareRecord(FingerBloodRecordsData item) {

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FingerBloodItemHolder holder;
        // Only a newly inflated row looks up its child views. A recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.finger_blood_history_detail_item_view, null);
            holder = new FingerBloodItemHolder(this);
            holder.typeText = (TextView)view.findViewById(R.id.finger_blood_history_detail_item_type);
            holder.infoText = (TextView)view.findViewById(R.id.finger_blood_history_detail_item_info);
            holder.dataText = (TextView)view.findViewById(R.id.finger_blood_history_detail_item_data);
            holder.timeText = (TextView)view.findViewById(R.id.finger_blood_history_detail_item_time);
            holder.shareText = (TextView)view.findViewById(R.id.finger_blood_history_detail_item_share);
            view.setTag(holder);
        } else {
            holder = (FingerBloodItemHolder)view.getTag();
        }

        FingerBloodRecordsData item = (FingerBloodRecordsData)getItem(position);
        if (item != null) {
            if (showShare) {
                holder.shareText.setVisibility(View.VISIBLE);
                // A record that still needs upload gets the disabled icon and no click handler, so
                // only uploaded records can be shared.
                boolean isEnable = !item.needUpload();
                Drawable drawable = context.getResources().getDrawable(isEnable ? R.drawable.icon_share_small : R.drawable.icon_share_small_disable);
                // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum
                // size is used here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.shareText.setCompoundDrawables(null, null, drawable, null);
                if (isEnable) {
                    holder.shareText.setOnClickListener(new FingerBloodShareListener(this, item));
                } else {
                    // The listener is cleared because a recycled row may still carry a share
                    // listener from an earlier record.
                    holder.shareText.setOnClickListener(null);
                    holder.shareText.setClickable(false);
                }
                view.setOnLongClickListener(new FingerBloodLongClickListener(this, item));
            } else {
                holder.shareText.setVisibility(View.GONE);
            }
            holder.typeText.setText(item.getType());
            holder.infoText.setText(item.getInfo());
            // Warning values are drawn in the orange text color and all other values in black.
            // Both branches set a color so a recycled row does not keep its old one.
            if (item.warning()) {
                holder.dataText.setTextColor(context.getResources().getColor(R.color.text_color_ff6600));
            } else {
                holder.dataText.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.dataText.setText(String.valueOf(item.getData()));
            holder.timeText.setText(DateFormat.format(context.getString(R.string.record_finger_time_format), item.getDate()));

        }
        return view;
    }
}
