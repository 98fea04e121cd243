/*
 * Forwards list item clicks to the activity's onItemSelected, passing the adapter item at the
 * clicked position together with that position.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

class BaseListItemClickListener implements AdapterView.OnItemClickListener {

    final BaseListActivity activity;

    BaseListItemClickListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        activity.onItemSelected(activity.adapter.getItem(position),
                position);
    }

}
