/*
 * List adapter that shows each eat span of a medicine plan as a two-text row: the time of day,
 * formatted with a string resource pattern, and the dose text. Rows are reused through a
 * TextPairHolder stored as the view tag.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.common.adapter.CommonListAdapter;
import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.R;

class EditMedicinePlanAdapter extends CommonListAdapter {

    private String timeFormat;
    private int textColor;

    EditMedicinePlanAdapter(Context context) {
        super(context);
        timeFormat = context.getString(R.string.hour_time_format);
        textColor = context.getResources().getColor(R.color.text_color_0096a0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MedicinePlansResult.Record.EatSpan item = (MedicinePlansResult.Record.EatSpan) getItem(position);
        if (item != null) {
            TextPairHolder holder = null;
            // A recycled view is reused only if its tag is a TextPairHolder; otherwise a fresh row
            // is inflated and its left text tinted once at creation.
            if (convertView != null && convertView.getTag() instanceof TextPairHolder) {
                holder = (TextPairHolder) convertView.getTag();
            } else {
                holder = new TextPairHolder();
                convertView = View.inflate(context, R.layout.view_text_pair, null);
                holder.leftText = (TextView) convertView.findViewById(R.id.left);
                holder.leftText.setTextColor(textColor);
                holder.rightText = (TextView) convertView.findViewById(R.id.right);
                convertView.setTag(holder);
            }
            // eat_time is parsed and turned into millis before being formatted with the hour
            // pattern.
            long time = DateUtil.toMillis(DateUtil.parse(item.eat_time));
            holder.leftText.setText(DateUtil.format(time, timeFormat));
            holder.rightText.setText(item.getDose());
        }
        // For a null item the given convertView is returned untouched, which may be null.
        return convertView;
    }

}
