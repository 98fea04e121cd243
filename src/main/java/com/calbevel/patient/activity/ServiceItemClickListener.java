/*
 * Click handler for a service team row; it opens the share activity's send dialog with the entry
 * id and target kind 2.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ServiceItemClickListener implements View.OnClickListener {
    final SelectListAdapter adapter;
    final SelectItem item;
    
    ServiceItemClickListener(SelectListAdapter adapter, SelectItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showSendDialog(((SelectTeamEntry) item.data).id, 2);
    }
}
