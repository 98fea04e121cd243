/*
 * Tap handler that opens RecordCgmDetailActivity for the CGM record id captured at construction,
 * building and starting the intent from the ChatAdapter's context.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.RecordCgmDetailActivity;

class CgmDetailClickListener implements com.calbevel.widget.OnViewTapListener
{
    final ChatAdapter adapter;
    final int cgmId;

    CgmDetailClickListener(ChatAdapter adapter, int cgmId)
    {
        this.adapter = adapter;
        this.cgmId = cgmId;
    }

    @Override
    public void onTap(View v)
    {
        Intent intent = new Intent(adapter.context, RecordCgmDetailActivity.class);
        intent.putExtra("intent.cgm.id", cgmId);
        // Passes false so the detail screen is told the record is not the current user's own.
        intent.putExtra("intent.is.mine", false);
        adapter.context.startActivity(intent);
    }
}
