/*
 * Reads the terms and privacy HTML asset and hands it to ShowTermsRunnable on the UI thread, so
 * the text view is touched only there.
 */
package com.calbevel.patient.activity;

class LoadTermsRunnable implements Runnable {
    final TermsPrivacyActivity activity;

    LoadTermsRunnable(TermsPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String html = activity.readAssetText("terms_privacy.html");
        activity.runOnUiThread(new ShowTermsRunnable(this, html));
    }
}
