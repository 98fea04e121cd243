/*
 * Opens the detail screen for a tapped row in RecordCaseTabFragment's case list.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.activity.RecordCaseDetailActivity;
import com.calbevel.patient.activity.RecordCgmDetailActivity;
import com.calbevel.patient.data.MedicalCaseRecord;

class RecordCaseItemClickListener implements AdapterView.OnItemClickListener {

    final RecordCaseTabFragment fragment;

    RecordCaseItemClickListener(RecordCaseTabFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        try {
            // getItemAtPosition counts the list's two header views, so i is passed as is. A tapped
            // header yields a null item, getType then throws, and the catch block below prints it.
            MedicalCaseRecord record = (MedicalCaseRecord) adapterview.getItemAtPosition(i);
            // Type 3 records open the CGM detail screen flagged as the user's own, with no record
            // id. All other types pass their id as intent.cr.id.
            if (record.getType() == 3) {
                Intent intent = new Intent(fragment.getActivity(), RecordCgmDetailActivity.class); 
                intent.putExtra("intent.is.mine", true);
                fragment.getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.getActivity(), RecordCaseDetailActivity.class);
                intent.putExtra("intent.cr.id", record.getID());
                fragment.getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
