/*
 * Opens the finger-blood history detail screen for the time value bound to a row when that row is
 * tapped.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.FingerBloodHistoryDetailActivity;

class FingerBloodHistoryClickListener implements View.OnClickListener {
    final FingerBloodHistoryAdapter owner;
    private long time;

    public FingerBloodHistoryClickListener(FingerBloodHistoryAdapter adapter, long time) {
        owner = adapter;
        this.time = time;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, FingerBloodHistoryDetailActivity.class);
        intent.putExtra("intent.fb.time", time);
        // Always puts true under the is-mine extra, so every detail screen opened from here gets
        // that flag.
        intent.putExtra("intent.is.mine", true);
        owner.context.startActivity(intent);
    }

}
