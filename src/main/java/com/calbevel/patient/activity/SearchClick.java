/*
 * Tap handler that calls the search activity's onRetry, ignoring which view was tapped.
 */
package com.calbevel.patient.activity;

import android.view.View;

class SearchClick implements View.OnClickListener {

    final SearchActivity activity;

    SearchClick(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetry();
    }
}
