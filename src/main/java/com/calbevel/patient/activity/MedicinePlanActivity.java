/*
 * Shows MedicinePlansFragment inside the shared load-list screen, started through start(context).
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;

import com.calbevel.base.LoadListActivity;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.fragment.MedicinePlansFragment;

public class MedicinePlanActivity extends LoadListActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MedicinePlanActivity.class));
    }

    @Override
    protected LoadListFragment createListFragment() {
        return new MedicinePlansFragment();
    }

    @Override
    protected String getHeaderTitle() {
        // Fixed header title that the base class shows above the list.
        return "\u7ba1\u7406\u7528\u836f\u63d0\u9192";
    }
}
