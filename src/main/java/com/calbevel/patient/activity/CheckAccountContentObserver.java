/*
 * Lets CheckAccountActivity react to changes in a watched content source by reading the SMS code
 * again. Change callbacks are delivered through the handler given to the constructor.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

class CheckAccountContentObserver extends ContentObserver {

    final CheckAccountActivity activity;

    public CheckAccountContentObserver(CheckAccountActivity activity, Context context, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A change reported with selfChange true is ignored; every other change triggers a new
        // read.
        if (!selfChange) {
            activity.readSmsCode();
        }
    }
}
