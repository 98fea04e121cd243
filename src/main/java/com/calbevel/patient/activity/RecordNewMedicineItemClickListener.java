/*
 * Moves the new medicine picker one level down on each tap, using the adapter's mode to treat the
 * tapped Medicine as a category, a child category or the final choice.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.Medicine;

class RecordNewMedicineItemClickListener implements AdapterView.OnItemClickListener {

    final RecordNewMedicineActivity activity;

    RecordNewMedicineItemClickListener(RecordNewMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Medicine medicine = (Medicine) activity.adapter.getItem(position);
        int mode = activity.adapter.getMode();
        if (mode == 1) {
            // In mode 1 each row stands for a category, so the row's category picks the child
            // list.
            activity.adapter.showChildCategories(medicine.category);
        } else if (mode == 2) {
            activity.adapter.showMedicines(medicine.child_category);
            // The medicine list hides search and switches the title; the back listener restores
            // both.
            activity.searchView.setVisibility(View.GONE);
            activity.titleBar.setCenterText(activity.getString(R.string.new_medicine_detail_title));
        } else if (mode == 3) {

            // In mode 3 the chosen Medicine is returned as a Parcelable under
            // "intent.record.medicine" with RESULT_OK, and the picker closes.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent.record.medicine", medicine);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
