/*
 * Maps a tapped star view to a rating from one to five and launches the evaluation screen with
 * that rating, plus the session's consult order id and doctor uid.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.GroupInfoManager;

class EvaluateStarClickListener implements View.OnClickListener {
    final VisitHistoryChatActivity activity;

    EvaluateStarClickListener(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the tapped view matches none of the five star ids, and the evaluation screen
        // still opens with a zero rating.
        int stars = 0;

        switch (v.getId()) {
        case R.id.evaluate_star_1:
            stars = 1;
            break;

        case R.id.evaluate_star_2:
            stars = 2;
            break;

        case R.id.evaluate_star_3:
            stars = 3;
            break;

        case R.id.evaluate_star_4:
            stars = 4;
            break;

        case R.id.evaluate_star_5:
            stars = 5;
            break;
        }

        EvaluateActivity.launch(activity, GroupInfoManager.getInstance().getConsultOrderId(activity.sessionId), GroupInfoManager.getInstance().getDoctorUid(activity.sessionId), stars);
    }
}
