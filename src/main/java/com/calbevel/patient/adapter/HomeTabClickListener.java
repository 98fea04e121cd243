/*
 * Click handler that opens HomeActivity with tab index 2 selected and finishes the current
 * Activity, which must be the ChatAdapter's context.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.HomeActivity;

class HomeTabClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    HomeTabClickListener(ChatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        Activity act = (Activity) adapter.context;
        Intent intent = new Intent(act, HomeActivity.class);
        intent.putExtra("intent.home.tab", 2);

        act.startActivity(intent);
        // Finishing removes the current screen, so Back does not return to it.
        act.finish();
    }
}
