/*
 * Holds a condition row's name view so recycled rows skip findViewById.
 */
package com.calbevel.patient.fragment;

import android.widget.TextView;

class ConditionViewHolder {
    public TextView nameText;
    final ConditionAdapter adapter;

    ConditionViewHolder(ConditionAdapter adapter) {
        this.adapter = adapter;
    }
}
