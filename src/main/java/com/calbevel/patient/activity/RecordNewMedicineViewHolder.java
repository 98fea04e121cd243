/*
 * Per-row cache of the text and arrow views, kept as the row's tag by the medicine list adapter.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.TextView;

class RecordNewMedicineViewHolder {

    final RecordNewMedicineListAdapter adapter;

    RecordNewMedicineViewHolder(RecordNewMedicineListAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView text;
    public View arrow;

}
