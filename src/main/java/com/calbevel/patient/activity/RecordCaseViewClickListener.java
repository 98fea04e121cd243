/*
 * Routes clicks on RecordCaseActivity's type views to updateTypeSelection, passing 1, 2, 4 and 5
 * for the sheet, recipe, film and pathology views. Clicks on other views not checked here do
 * nothing.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordCaseViewClickListener
    implements android.view.View.OnClickListener
{

    final RecordCaseActivity activity;

    RecordCaseViewClickListener(RecordCaseActivity recordcaseactivity)
    {
        activity = recordcaseactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(view == activity.sheetTypeView)
        {
            activity.updateTypeSelection(1);
        } else
        if(view == activity.recipeTypeView)
        {
            activity.updateTypeSelection(2);
        } else
        if(view == activity.filmTypeView)
        {
            activity.updateTypeSelection(4);
        } else
        if(view == activity.pathologyTypeView)
        {
            activity.updateTypeSelection(5);
        } else
        if(view == activity.visitDateView)
        {
            // A click on visitDateView opens showSourceDialog instead of changing the type.
            activity.showSourceDialog();
        }
    }
}
