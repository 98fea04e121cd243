/*
 * Saves the case record when the keyboard's Done action fires in a RecordCaseActivity text field;
 * other actions are ignored.
 */
package com.calbevel.patient.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class RecordCaseEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final RecordCaseActivity activity;

    RecordCaseEditorActionListener(RecordCaseActivity recordcaseactivity)
    {
        activity = recordcaseactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        switch(i)
        {
        // Action id 6 is EditorInfo.IME_ACTION_DONE; returning false leaves the action unconsumed
        // either way.
        case 6:
            activity.onSave(null);
            break;

        default:
            break;
        }
        return false;
    }
}
