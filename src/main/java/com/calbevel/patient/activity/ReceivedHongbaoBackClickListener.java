/*
 * Click handler that calls the activity's onBackPressed, so the tapped view acts like the system
 * back key.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ReceivedHongbaoBackClickListener
    implements android.view.View.OnClickListener
{

    final ReceivedHongbaoAcivity activity;

    ReceivedHongbaoBackClickListener(ReceivedHongbaoAcivity receivedhongbaoacivity)
    {
        activity = receivedhongbaoacivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
