// Stand-in for the ZXing scanner app's capture screen, written for this app (the scanner-app
// classes are not served; decoding uses the served zxing core). The app's QCodeCaptureActivity
// supplies everything: its viewfinder, its decode handler, its camera and what a decoded code does.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    public abstract ViewfinderView getViewfinderView();

    public abstract Handler getHandler();

    public abstract CameraManager getCameraManager();

    public abstract void drawViewfinder();

    public abstract void handleDecode(Result rawResult);
}
