/*
 * Runnable that decodes the bitmap at path and resolves its image file through ImageLoader. It
 * then posts both to the activity's handler, so the avatar update runs on that handler's thread.
 */
package com.calbevel.patient.activity;

import android.graphics.Bitmap;

import com.calbevel.image.ImageLoader;

import java.io.File;

class RegisterInfoImageLoadTask implements Runnable {

    final RegisterInfoActivity activity;
    final String path;

    RegisterInfoImageLoadTask(RegisterInfoActivity activity,String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        final Bitmap bitmap = ImageLoader.getInstance().decodeBitmap(path, 0, true);
        final File imgFile = ImageLoader.getInstance().getImageFile(path);
        activity.handler.post(new RegisterInfoImageUpdateTask(this,imgFile,bitmap));
    }
}
