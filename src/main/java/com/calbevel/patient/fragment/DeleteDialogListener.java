/*
 * Handles a choice in the doctor edit selector. Index 0 opens the delete confirmation for the held
 * doctor, and every choice then closes the fragment's edit dialog if it is still showing.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.widget.popup.SourceSelectListener;

class DeleteDialogListener implements SourceSelectListener {
    final DoctorListFragment fragment;
    final GetMyDoctorListData.DoctorItemData doctor;

    DeleteDialogListener(DoctorListFragment fragment, GetMyDoctorListData.DoctorItemData doctor) {
        this.fragment = fragment;
        this.doctor = doctor;
    }

    @Override
    public void onSelected(int index) {
        if(index == 0) {
            this.fragment.showDeleteConfirm(this.doctor);
        }

        // This runs for every index, including 0, so the selector also closes after the confirm
        // dialog has been opened.
        if(this.fragment.editDialog != null && this.fragment.editDialog.isShowing()) {
            this.fragment.editDialog.dismiss();
        }

    }
}
