/*
 * Click handler for RecordCaseTabFragment that opens RecordCaseActivity from the fragment's host
 * activity; the tab gives one shared instance to both its header add button and its add-new
 * button.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.RecordCaseActivity;

class AddRecordCaseClickListener implements View.OnClickListener {

    final RecordCaseTabFragment fragment;

    AddRecordCaseClickListener(RecordCaseTabFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), RecordCaseActivity.class);
        fragment.getActivity().startActivity(intent);
    }

}
