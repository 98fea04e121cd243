/*
 * Posted to the handler after an upload, it passes the resulting URL to the activity's
 * updateUserInfo.
 */
package com.calbevel.patient.activity;

class RegisterInfoUploadCallbackTask implements Runnable {

    final RegisterInfoUploadTask task;

    final String url;

    RegisterInfoUploadCallbackTask(RegisterInfoUploadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        task.activity.updateUserInfo(url);
    }
}
