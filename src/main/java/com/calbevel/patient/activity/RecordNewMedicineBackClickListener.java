/*
 * Steps the new medicine picker back one level. Mode 3 (medicine list) goes to the child
 * categories of the shown category, mode 2 goes to the top categories, and the top level leaves
 * the screen. The search box and default title are restored because the medicine list hides them.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;

class RecordNewMedicineBackClickListener implements View.OnClickListener {

    final RecordNewMedicineActivity activity;

    RecordNewMedicineBackClickListener(RecordNewMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int mode = activity.adapter.getMode();
        if (mode == 3) {
            activity.adapter.showFirstCategory();
            activity.searchView.setVisibility(View.VISIBLE);
            activity.titleBar.setCenterText(activity.getString(R.string.new_medicine_title));
        } else if (mode == 2) {
            activity.adapter.showCategories();
            activity.searchView.setVisibility(View.VISIBLE);
            activity.titleBar.setCenterText(activity.getString(R.string.new_medicine_title));
        } else {
            activity.finish();
        }

    }
}
