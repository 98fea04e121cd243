/*
 * Click handler for the about screen: a click on the activity's terms view opens the terms page in
 * the browser activity, and a null view is logged under the activity's title.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.common.Logger;

class AboutAppClickListener implements View.OnClickListener {

    final AboutAppActivity activity;

    AboutAppClickListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == this.activity.termsView) {
            BrowserActivity.startTermsPage(this.activity);
        } else if (v == null) {
            Logger.e(activity.title, "The click action of this view is not defined!");
        }
    }

}
