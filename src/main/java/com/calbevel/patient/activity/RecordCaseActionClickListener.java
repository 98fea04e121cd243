/*
 * Click handler that opens RecordCaseActivity's take-photo menu for any click, whichever view was
 * tapped.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordCaseActionClickListener
    implements android.view.View.OnClickListener
{

    final RecordCaseActivity activity;

    RecordCaseActionClickListener(RecordCaseActivity recordcaseactivity)
    {
        activity = recordcaseactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showTakePhotoMenu();
    }
}
