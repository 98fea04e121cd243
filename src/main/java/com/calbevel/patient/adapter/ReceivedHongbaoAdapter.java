/*
 * Lists received items, each with the sender's head image, name, title and received time. Rows are
 * reused through a ReceivedHongbaoViewHolder in the view tag. Tapping the head opens the sender's
 * account info through HongbaoHeadClickListener. Tapping the row reports the item to the callback
 * through HongbaoItemClickListener.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetReceivedHongbaoData;
import com.calbevel.patient.util.Util;

public class ReceivedHongbaoAdapter extends BaseListAdapter {

    /**
     * May be null; HongbaoItemClickListener checks for that before calling it.
     */
    OnHongbaoOpenListener callback = null;

    public ReceivedHongbaoAdapter(Context context, OnHongbaoOpenListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceivedHongbaoViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.received_hongbao_item_view, null);
            holder = new ReceivedHongbaoViewHolder(this);
            holder.headImage = (ImageView)convertView.findViewById(R.id.received_hongbao_doctor_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.received_hongbao_doctor_name);
            holder.timeText = (TextView)convertView.findViewById(R.id.received_hongbao_doctor_time);
            holder.titleText = (TextView)convertView.findViewById(R.id.received_hongbao_doctor_title);
            holder.itemLayout = convertView.findViewById(R.id.received_hongbao_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ReceivedHongbaoViewHolder)convertView.getTag();
        }
        
        GetReceivedHongbaoData.ReceivedHongbaoItem mItem = (GetReceivedHongbaoData.ReceivedHongbaoItem)getItem(position);
        // Any exception while loading the head image is ignored, so the name, title and time are
        // still bound.
        try {
            ImageLoader.getInstance().displayImage(holder.headImage, mItem.head, AppConfig.avatarSmallSize);
        }
        catch (Exception e) {
        }
        // Both listeners are made on every bind so a recycled row refers to the item and position
        // it now shows.
        holder.headImage.setOnClickListener(new HongbaoHeadClickListener(this, mItem));
        holder.itemLayout.setOnClickListener(new HongbaoItemClickListener(this, mItem, position));
        holder.nameText.setText(mItem.real_name);
        holder.titleText.setText(mItem.title);
        // The time is multiplied by 1000 to turn seconds into milliseconds, for example 1500000000
        // becomes 1500000000000. The L suffix keeps the product in long arithmetic so it cannot
        // overflow an int.
        holder.timeText.setText(Util.getFormatDateTime(context, mItem.time * 1000L));
        
        return convertView;
    }
}
