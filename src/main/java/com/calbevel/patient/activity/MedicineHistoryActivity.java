/*
 * Shows MedicineRecordsFragment inside the shared load-list screen, started through
 * start(context).
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;

import com.calbevel.base.LoadListActivity;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.fragment.MedicineRecordsFragment;

public class MedicineHistoryActivity extends LoadListActivity {
    public static final void start(Context context) {
        context.startActivity(new Intent(context, MedicineHistoryActivity.class));
    }

    @Override
    protected LoadListFragment createListFragment() {
        return new MedicineRecordsFragment();
    }

    @Override
    protected String getHeaderTitle() {
        // Fixed header title that the base class shows above the list.
        return "\u6240\u6709\u7528\u836f\u8bb0\u5f55";
    }
}
