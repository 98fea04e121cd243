/*
 * Cancels picture selection: it reports RESULT_CANCELED to the caller, closes the screen and plays
 * the top-down exit animation.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.view.View;

import com.calbevel.patient.R;

class SelectPicCancelClickListener implements View.OnClickListener {

    final SelectPicActivity activity;
    
    SelectPicCancelClickListener(SelectPicActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // The result is set before finish so that the cancel code goes back with the closing
        // activity.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.anim_from_top_down);
    }

}
