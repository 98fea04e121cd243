/*
 * Runs on the activity's handler after an image load. It hides the loading indicator and, when a
 * file was resolved, sets the avatar from that file's absolute path and the decoded bitmap.
 */
package com.calbevel.patient.activity;

import android.graphics.Bitmap;

import java.io.File;

class RegisterInfoImageUpdateTask implements Runnable {

    final RegisterInfoImageLoadTask task;
    final File imageFile;
    final Bitmap bitmap;

    RegisterInfoImageUpdateTask(RegisterInfoImageLoadTask task,File imageFile,Bitmap bitmap) {
        this.task = task;
        this.imageFile = imageFile;
        this.bitmap = bitmap;

    }

    @Override
    public void run() {
        // Loading is hidden even when no image file came back.
        task.activity.hideLoading();
        if (imageFile != null) {
            task.activity.nickHeadFragment.setAvatar(imageFile.getAbsolutePath(), bitmap);
        }
    }
}
