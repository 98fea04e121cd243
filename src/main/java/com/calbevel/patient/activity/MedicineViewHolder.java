/*
 * Holds the name text and arrow view looked up once per inflated medicine row, so reused rows need
 * no further findViewById calls.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.TextView;

class MedicineViewHolder {

    public TextView nameView;
    public View arrowView;

    final MedicineSearchAdapter adapter;

    MedicineViewHolder(MedicineSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
