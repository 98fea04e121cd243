/*
 * Sync button handler in RecordCaseTabFragment's empty view: shows the list in place of the empty
 * view, then calls onRetry to reload.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class SyncRecordCaseClickListener implements View.OnClickListener {

    final RecordCaseTabFragment fragment;

    SyncRecordCaseClickListener(RecordCaseTabFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.onRetry();
    }

}
