/*
 * Editor-action listener that never consumes the action; returning false lets the text field apply
 * its default handling for every IME action.
 */
package com.calbevel.patient.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class RecordDietEditorActionListener implements TextView.OnEditorActionListener {

    final RecordDietActivity activity;

    RecordDietEditorActionListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

}
