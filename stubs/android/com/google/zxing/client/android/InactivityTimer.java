// Stand-in for the ZXing scanner app's inactivity timer, written for this app: the scanner here
// is never closed for inactivity.
package com.google.zxing.client.android;

import android.app.Activity;

public final class InactivityTimer {
    public InactivityTimer(Activity activity) {
    }

    public void onActivity() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void shutdown() {
    }
}
