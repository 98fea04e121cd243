/*
 * Opens the time-and-dose editor for a tapped eat span with request code 1. It passes the span's
 * time in millis, its dose as text and its unit, and stores the span's index in the activity's
 * selectedIndex.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.MedicinePlansResult;

class EditMedicinePlanItemClickListener implements AdapterView.OnItemClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanItemClickListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so subtracting the header count gives the adapter
        // index; with one header, position 3 becomes index 2.
        activity.selectedIndex = position - activity.listView.getHeaderViewsCount();
        MedicinePlansResult.Record.EatSpan item = (MedicinePlansResult.Record.EatSpan) activity.adapter.getItem(activity.selectedIndex);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, RecordTimeMeterActivity.class);
        intent.putExtra("record.time", DateUtil.toMillis(DateUtil.parse(item.eat_time)));
        intent.putExtra("record.meter", "" + item.eat_dose);
        intent.putExtra("record.unit", item.eat_dose_unit);
        activity.startActivityForResult(intent, 1);
    }

}
