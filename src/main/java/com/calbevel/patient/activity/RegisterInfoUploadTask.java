/*
 * Uploads the image at path and posts the resulting URL to the activity's handler. There,
 * RegisterInfoUploadCallbackTask hands the URL to updateUserInfo.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.util.Util;

class RegisterInfoUploadTask implements Runnable {

    final RegisterInfoActivity activity;
    final String path;

    RegisterInfoUploadTask(RegisterInfoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        final String url = Util.uploadImg(path);
        activity.handler.post(new RegisterInfoUploadCallbackTask(this, url));
    }
}
