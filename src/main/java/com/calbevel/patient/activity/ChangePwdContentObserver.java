/*
 * Content observer whose callbacks run on the given handler. For changes not caused by itself, it
 * asks the activity to read the SMS code; self-caused changes are ignored.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

class ChangePwdContentObserver extends ContentObserver {
    final ChangePwdActivity activity;

    public ChangePwdContentObserver(ChangePwdActivity activity, Context context, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!selfChange) {
            activity.readSmsCode();
        }
    }
}
