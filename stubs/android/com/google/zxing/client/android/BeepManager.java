// Stand-in for the ZXing scanner app's beep and vibration after a scan, written for this app
// (sound and vibration are device output; it makes none).
package com.google.zxing.client.android;

import android.app.Activity;

public final class BeepManager {
    public BeepManager(Activity activity) {
    }

    public void updatePrefs() {
    }

    public void playBeepSoundAndVibrate() {
    }

    public void close() {
    }
}
