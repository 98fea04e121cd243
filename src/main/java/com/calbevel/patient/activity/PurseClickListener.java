/*
 * Click handler for PurseActivity: a click on transactionRecordBtn opens the trade history screen,
 * and clicks on any other view are ignored.
 */
package com.calbevel.patient.activity;

import android.view.View;

class PurseClickListener
    implements android.view.View.OnClickListener
{

    final PurseActivity activity;

    PurseClickListener(PurseActivity purseactivity)
    {
        activity = purseactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(view == activity.transactionRecordBtn)
        {
            TradeHistoryActivity.start(activity);
            return;
        } else
        {
            return;
        }
    }
}
