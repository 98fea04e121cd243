// Stand-in for the ZXing scanner app's light sensor use, written for this app (the sensor and the
// torch are a device's; there are none here).
package com.google.zxing.client.android;

import android.content.Context;

import com.google.zxing.client.android.camera.CameraManager;

public final class AmbientLightManager {
    public AmbientLightManager(Context context) {
    }

    public void start(CameraManager cameraManager) {
    }

    public void stop() {
    }
}
