/*
 * Plugs blood pressure history into LoadListActivity: createListFragment supplies a new
 * BloodPressureFragment, getHeaderTitle supplies the blood_pressure string, and start launches the
 * screen with no extras.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;

import com.calbevel.base.LoadListActivity;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.fragment.BloodPressureFragment;

public class BloodPressureHistoryActivity extends LoadListActivity {
    public static void start(Activity act) {
        Intent intent = new Intent(act, BloodPressureHistoryActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected LoadListFragment createListFragment() {
        return new BloodPressureFragment();
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.blood_pressure);
    }
}
