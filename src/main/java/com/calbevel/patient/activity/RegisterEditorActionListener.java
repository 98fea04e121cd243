/*
 * Starts registration when the keyboard's Done action fires, calling onRegist with a null view.
 */
package com.calbevel.patient.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // 完成按钮被按下
                activity.onRegist(null);
                break;
            default:
                break;
        }
        // Returning false for every action, Done included, lets the editor also run its default
        // handling.
        return false;
    }
}
