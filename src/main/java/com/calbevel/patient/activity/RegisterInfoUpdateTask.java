/*
 * Upload-then-continue step for an account update. It uploads the avatar, passing null for an
 * empty path. Unless the activity is finishing, it runs UpdateAccountInfoTask on the UI thread
 * with the URL, the nick name and the patient type.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.util.Util;

class RegisterInfoUpdateTask implements Runnable {

    final RegisterInfoActivity activity;
    final String avatarPath;
    final String nickName;
    final String patientType;

    RegisterInfoUpdateTask(RegisterInfoActivity activity, String path, String name,
                           String type) {
        this.activity = activity;
        this.avatarPath = path;
        this.nickName = name;
        this.patientType = type;
    }

    @Override
    public void run() {
        String uploadedUrl = Util.uploadImg(Util.isEmpty(avatarPath)? null: avatarPath);
        if (activity != null&&!activity.isFinishing()) {
            activity.runOnUiThread(new UpdateAccountInfoTask(this, uploadedUrl));
        }
    }
}
