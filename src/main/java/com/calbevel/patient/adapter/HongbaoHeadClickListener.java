/*
 * Opens the account info screen for the sender of a received item when its head image is tapped.
 * The item's uid string is parsed to a long and passed as the "intent.account.uid" extra. If the
 * uid is not a decimal long, nothing opens and the tap is ignored.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.net.data.GetReceivedHongbaoData;

class HongbaoHeadClickListener implements View.OnClickListener {

    final ReceivedHongbaoAdapter adapter;
    final GetReceivedHongbaoData.ReceivedHongbaoItem item;

    HongbaoHeadClickListener(ReceivedHongbaoAdapter adapter, GetReceivedHongbaoData.ReceivedHongbaoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            long uid = Long.parseLong(item.uid);
            Intent intent = new Intent(adapter.context, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", uid);
            adapter.context.startActivity(intent);
        }
        catch (NumberFormatException e) {
        }
    }

}
