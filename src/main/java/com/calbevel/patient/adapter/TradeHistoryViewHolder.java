/*
 * Holds the TextViews of one trade history row so TradeHistoryAdapter can refill a recycled row
 * without looking them up again.
 */
package com.calbevel.patient.adapter;

import android.widget.TextView;

class TradeHistoryViewHolder
{
    final TradeHistoryAdapter adapter;

    public TextView name;
    public TextView amount;
    public TextView reason;
    public TextView time;
    public TextView orderId;

    TradeHistoryViewHolder(TradeHistoryAdapter adapter)
    {
        this.adapter = adapter;
    }
}
