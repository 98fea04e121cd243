/*
 * Closes the current screen when clicked: onClick casts the stored context to Activity and calls
 * finish, so the context passed in must be an Activity.
 */
package com.calbevel.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CommonBackTitle title;
    final Context context;

    BackClickListener(CommonBackTitle title, Context context) {
        this.title = title;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Activity) context).finish();
    }
}
