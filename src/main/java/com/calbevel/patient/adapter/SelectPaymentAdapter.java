/*
 * Lists payment options for a single choice, with the checked state taken from the selectable base
 * adapter. Each row shows an icon, name, note and a check mark. Three known channel strings use
 * bundled icons; any other channel loads its icon from data. Row taps go to
 * SelectPaymentClickListener with the row's position. Widgets are reused through a
 * SelectPaymentViewHolder in the tag.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.common.adapter.SelectableListAdapter;
import com.calbevel.image.ImageLoader;
import com.calbevel.net.result.PayMixedInfoResult;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;

public class SelectPaymentAdapter extends SelectableListAdapter {

    public SelectPaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMixedInfoResult.Payment data = (PayMixedInfoResult.Payment) getItem(position);
        // A null item skips all binding and returns convertView unchanged.
        if (data != null) {
            SelectPaymentViewHolder holder;
            // Reuses a view only if it carries this adapter's holder; any other view is replaced
            // by a fresh inflate.
            if (convertView != null && convertView.getTag() instanceof SelectPaymentViewHolder) {
                holder = (SelectPaymentViewHolder) convertView.getTag();
            } else {
                holder = new SelectPaymentViewHolder();

                convertView = View.inflate(this.context, R.layout.list_item_select_payment, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.payment_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.payment_name);
                holder.noteText = (TextView) convertView.findViewById(R.id.payment_note);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.payment_check);

                convertView.setTag(holder);
            }

            // The listener is replaced on every bind because a reused view may now stand at a
            // different position.
            convertView.setOnClickListener(new SelectPaymentClickListener(this, position));

            // channel must be non-null here. An unknown channel loads data.icon, with a bundled
            // icon as the fallback resource.
            if (data.channel.equals("alipay")) {
                holder.icon.setImageResource(R.drawable.icon_zhifubao);
            } else if (data.channel.equals("wx")) {
                holder.icon.setImageResource(R.drawable.icon_weixin);
            } else if (data.channel.equals("upacp")) {
                holder.icon.setImageResource(R.drawable.icon_yinlian);
            } else {
                ImageLoader.getInstance().displayImage(holder.icon, data.icon, AppConfig.avatarSmallSize, R.drawable.icon_zhifubao, false);
            }
            holder.nameText.setText(data.name);
            holder.noteText.setText(data.note);
            // Each bind sets either the pressed or the normal check image, so a recycled row never
            // keeps a stale check.
            if (isSelected(position)) {
                holder.checkIcon.setImageResource(R.drawable.icon_check_pressed);
            } else {
                holder.checkIcon.setImageResource(R.drawable.icon_check_normal);
            }
        }
        return convertView;
    }

}
