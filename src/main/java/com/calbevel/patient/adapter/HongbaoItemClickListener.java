/*
 * Passes a tap on a received item row to the adapter's OnHongbaoOpenListener, with the item's
 * red_id and the list position captured at bind time. Nothing happens when the adapter was built
 * without a callback.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.net.data.GetReceivedHongbaoData;

class HongbaoItemClickListener implements View.OnClickListener {

    final ReceivedHongbaoAdapter adapter;
    final GetReceivedHongbaoData.ReceivedHongbaoItem item;
    final int position;

    HongbaoItemClickListener(ReceivedHongbaoAdapter adapter, GetReceivedHongbaoData.ReceivedHongbaoItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            adapter.callback.onHongbaoOpen(item.red_id, position);
        }
    }

}
