/*
 * Maps a bottom menu choice on RecordListFragment to a source type, then closes the menu dialog if
 * it is showing.
 */
package com.calbevel.patient.fragment;

import com.calbevel.widget.popup.SourceSelectListener;

class ConsultTabSelectListener implements SourceSelectListener {
    final RecordListFragment fragment;

    ConsultTabSelectListener(RecordListFragment recordListFragment) {
        this.fragment = recordListFragment;
    }

    @Override
    public void onSelected(int i) {
        // Index 0 gives type 1, index 1 gives type 3, and any other index, for example 2, gives
        // type 2.
        if (i == 0) {
            this.fragment.setSourceType(1);
        } else if (1 == i) {
            this.fragment.setSourceType(3);
        } else {
            this.fragment.setSourceType(2);
        }
        if (this.fragment.bottomDialog != null && this.fragment.bottomDialog.isShowing()) {
            this.fragment.bottomDialog.dismiss();
        }
    }
}
