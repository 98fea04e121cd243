/*
 * Registration step that uploads the avatar, passing null when the path is empty. If the activity
 * is not finishing, it continues on the UI thread with RegisterInfoRequestTask carrying the
 * returned URL.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.util.Util;

class RegisterInfoSubmitTask implements Runnable {

    final RegisterInfoActivity activity;
    final String avatarPath;
    final String nickName;

    RegisterInfoSubmitTask(RegisterInfoActivity activity, String path, String name) {
        this.activity = activity;
        this.avatarPath = path;
        this.nickName = name;
    }

    @Override
    public void run() {
        String uploadedUrl = Util.uploadImg(Util.isEmpty(avatarPath)? null: avatarPath);
        if (activity != null&&!activity.isFinishing()) {
            activity.runOnUiThread(new RegisterInfoRequestTask(this, uploadedUrl));
        }
    }
}
