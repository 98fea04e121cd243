/*
 * Tap handler that clears the search box by setting its text to an empty string.
 */
package com.calbevel.patient.activity;

import android.view.View;

class SearchClearClick implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClick(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
