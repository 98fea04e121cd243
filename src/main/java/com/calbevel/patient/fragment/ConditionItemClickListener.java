/*
 * Item click handler for the condition list that flips the choice at the tapped position through
 * the fragment's adapter, which then redraws the list.
 */
package com.calbevel.patient.fragment;

import android.view.View;
import android.widget.AdapterView;

class ConditionItemClickListener implements AdapterView.OnItemClickListener {
    final PatientConditionFragment fragment;

    ConditionItemClickListener(PatientConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.fragment.adapter.toggleChoose(position);
    }
}
