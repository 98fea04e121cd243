/*
 * Home button for ConsultHistoryActivity. It cancels any pending history request, opens
 * HomeActivity on tab 0, and finishes this screen with a slide-right transition.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;

class ConsultHistoryHomeClickListener implements View.OnClickListener {

    final ConsultHistoryActivity activity;

    ConsultHistoryHomeClickListener(ConsultHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.request != null) {
            activity.request.cancelRequest();
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("intent.home.tab", 0);
        activity.startActivity(intent);
        activity.finish();
        // Called after finish() so this pair replaces the default transition.
        activity.overridePendingTransition(R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_right_exit);
    }
}
