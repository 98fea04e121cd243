/*
 * List adapter for trade history rows. getView inflates trade_history_item_view for a new row,
 * caching its five TextViews in a TradeHistoryViewHolder set as the view tag, and on reuse takes
 * the holder back from the tag. Each row is then filled from the TradeHistoryItem at that
 * position.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetTradeHistoryData;

public class TradeHistoryAdapter extends BaseListAdapter
{
    public TradeHistoryAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TradeHistoryViewHolder holder;

        // A null convertView means nothing can be recycled, so the row layout is inflated and its
        // views looked up once.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.trade_history_item_view, null);
            holder = new TradeHistoryViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.trade_history_item_name);
            holder.amount = (TextView) convertView.findViewById(R.id.trade_history_item_amount);
            holder.reason = (TextView) convertView.findViewById(R.id.trade_history_item_reason);
            holder.orderId = (TextView) convertView.findViewById(R.id.trade_history_item_order_id);
            holder.time = (TextView) convertView.findViewById(R.id.trade_history_item_time);
            convertView.setTag(holder);
        }
        else
            holder = (TradeHistoryViewHolder)convertView.getTag();

        GetTradeHistoryData.TradeHistoryItem data = (GetTradeHistoryData.TradeHistoryItem)getItem(position);
        holder.name.setText(data.getName());
        holder.amount.setText(data.getAmount());
        holder.time.setText(data.getTime());
        // The reason line is shown only when the item has a comment and is hidden otherwise, so a
        // recycled row never keeps another item's reason visible.
        if (data.hasComment())
        {
            holder.reason.setText(data.comment);
            holder.reason.setVisibility(View.VISIBLE);
        }
        else
            holder.reason.setVisibility(View.GONE);

        // Likewise the order id line appears only when hasOrderId is true, with its visibility
        // reset on every bind.
        if (data.hasOrderId())
        {
            holder.orderId.setText(data.getOrderId());
            holder.orderId.setVisibility(View.VISIBLE);
        }
        else
            holder.orderId.setVisibility(View.GONE);
        return convertView;
    }
}
