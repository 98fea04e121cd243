/*
 * Click handler that opens DietHistoryActivity; the ChatAdapter's context must be an Activity,
 * because it is cast before start is called.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.view.View;

import com.calbevel.patient.activity.DietHistoryActivity;

class DietHistoryClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    DietHistoryClickListener(ChatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        DietHistoryActivity.start((Activity)adapter.context);
    }
}
