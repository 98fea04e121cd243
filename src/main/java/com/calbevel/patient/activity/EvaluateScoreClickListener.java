/*
 * Sets the star rating, 1 to 5, from which of the five star views was clicked, then redraws the
 * stars.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EvaluateScoreClickListener implements View.OnClickListener {

    final EvaluateActivity activity;

    EvaluateScoreClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.firstStar) {
            activity.starCount = 1;
        } else if (v == activity.secondStar) {
            activity.starCount = 2;
        } else if (v == activity.thirdStar) {
            activity.starCount = 3;
        } else if (v == activity.fourthStar) {
            activity.starCount = 4;
        } else if (v == activity.fifthStar) {
            activity.starCount = 5;
        }
        // A view that is none of the five stars leaves starCount unchanged, but the stars are
        // still refreshed.
        activity.refreshStars();
    }

}
