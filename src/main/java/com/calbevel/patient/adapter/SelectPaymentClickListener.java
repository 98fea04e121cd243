package com.calbevel.patient.adapter;

import android.view.View;

/**
 * Holds the position captured at bind time. A click makes that row the only selection.
 */
class SelectPaymentClickListener implements View.OnClickListener {

    final SelectPaymentAdapter adapter;
    final int position;

    SelectPaymentClickListener(SelectPaymentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // single choice: drop the old selection, then select this item
        adapter.clearSelection();
        adapter.select(position);
    }

}
