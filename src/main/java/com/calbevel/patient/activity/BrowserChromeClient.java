/*
 * Chrome client that mirrors page loading into the browser activity. WebView progress values, 0 to
 * 100, drive the loading bar, and each received page title becomes the activity's centre title.
 */
package com.calbevel.patient.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.loadingBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setCenterTitle(title);
    }
}
