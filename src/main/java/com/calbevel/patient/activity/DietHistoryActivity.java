/*
 * Plugs into LoadListActivity and supplies only the diet title for the header and a
 * DietRecordsFragment for the list.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;

import com.calbevel.base.LoadListActivity;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.fragment.DietRecordsFragment;

public class DietHistoryActivity extends LoadListActivity {

    public static void start(Activity context) {
        context.startActivity(new Intent(
                context, DietHistoryActivity.class));
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.diet);
    }

    @Override
    protected LoadListFragment createListFragment() {
        return new DietRecordsFragment();
    }

}
