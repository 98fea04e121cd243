/*
 * Closes the share selection screen on click, with no enter animation and the top-down exit
 * animation requested right after finish.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;

class ShareCloseClickListener implements View.OnClickListener {

    final SelectShareActivity activity;
    
    ShareCloseClickListener(SelectShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.anim_from_top_down);
    }

}
