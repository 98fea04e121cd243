// Stand-in for the ZXing scanner app's camera driver, written for this app (a camera is a device:
// there is none here). Its preview frame is read from the image file that the setting (Java
// system property scanner.frame) names: a binary PGM (P5) grey image, i.e. 8-bit luminance as a
// camera preview gives it. With no such setting or file there is no frame and nothing is sent; the
// frame request stays pending.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {
    private boolean open;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        previewing = false;
    }

    public synchronized void setManualFramingRect(int width, int height) {
    }

    public synchronized void setManualCameraId(int cameraId) {
    }

    public synchronized void startPreview() {
        previewing = open;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /** Sends one frame to handler as message what, when the camera previews and a frame exists. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        String path = System.getProperty("scanner.frame");
        if (!previewing || path == null || !new File(path).isFile()) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            try {
                if (!"P5".equals(token(in))) {
                    return;
                }
                int width = Integer.parseInt(token(in));
                int height = Integer.parseInt(token(in));
                token(in); // the largest grey value
                byte[] luminance = new byte[width * height];
                in.readFully(luminance);
                Message.obtain(handler, what, width, height, luminance).sendToTarget();
            } finally {
                in.close();
            }
        } catch (IOException | NumberFormatException e) {
            // an unreadable frame is no frame
        }
    }

    /** The next white-space separated header word of a PGM file; its last separator is consumed. */
    private static String token(InputStream in) throws IOException {
        ByteArrayOutputStream word = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (Character.isWhitespace(c)) {
                if (word.size() > 0) {
                    break;
                }
            } else {
                word.write(c);
            }
        }
        return word.toString("US-ASCII");
    }
}
