/*
 * Click handler for a consult team row in the share list; it asks the share activity to open the
 * send dialog for that team's id with target kind 3.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ConsultGroupItemClickListener implements View.OnClickListener {
    final SelectListAdapter adapter;
    final SelectItem item;
    
    ConsultGroupItemClickListener(SelectListAdapter adapter, SelectItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showSendDialog(((SelectTeamEntry) item.data).id, 3);
    }
}
