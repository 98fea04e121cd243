/*
 * Click listener that asks the owning RecordListFragment to show its bottom menu.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class ConsultFooterClickListener implements View.OnClickListener {
    final RecordListFragment fragment;

    ConsultFooterClickListener(RecordListFragment recordListFragment) {
        this.fragment = recordListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showBottomMenu();
    }
}
