/*
 * Click handler that opens the detail screen's action menu via showActionMenu for any clicked
 * view.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordCaseDetailClickListener
    implements android.view.View.OnClickListener
{

    final RecordCaseDetailActivity activity;

    RecordCaseDetailClickListener(RecordCaseDetailActivity recordcasedetailactivity)
    {
        activity = recordcasedetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showActionMenu();
    }
}
