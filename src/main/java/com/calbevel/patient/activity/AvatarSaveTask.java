/*
 * Saves the avatar clipped in AvatarEditActivity as a JPEG in the app cache directory on a
 * background thread, then hands its path back to the caller. onPreExecute shows a loading label.
 * doInBackground clears the cache directory, clips the bitmap and writes it. onPostExecute hides
 * the loading view, sets RESULT_OK only if the write succeeded, recycles the bitmap and finishes
 * the activity. The bitmap and saved fields carry the outcome from the background step to the UI
 * step.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class AvatarSaveTask extends AsyncTask<Void, Void, Void> {

    private Bitmap bitmap;
    private boolean saved;
    final AvatarEditActivity activity;

    AvatarSaveTask(AvatarEditActivity editActivity) {
        this.activity = editActivity;
    }

    protected Void saveAvatar(Void... params) {
        // Any file already in the cache directory is deleted before writing, so only the newest
        // avatar is kept there; if the directory is missing it is created instead.
        File dir = new File(AppConfig.cachePath);
        if (dir.exists() && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        } else {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds, so each save gets a new path, which
        // the activity keeps and later returns in the result.
        activity.avatarPath = AppConfig.cachePath + File.separator
                + System.currentTimeMillis() + ".jpg";
        bitmap = activity.avatarView.clipBitmap(AppConfig.avatarLargeSize,
                AppConfig.avatarLargeSize);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(activity.avatarPath);
            // JPEG quality is 75 of 100; saved stays false if the file could not be opened, and a
            // failure on close also clears it.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected void onAvatarSaved(Void result) {
        activity.hideLoading();
        Intent intent = new Intent();
        intent.putExtra("custom.avatar.uri", activity.avatarPath);
        // The path extra is set even when saving failed, so the caller tells the cases apart by
        // the result code.
        activity.setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        bitmap.recycle();
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveAvatar(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onAvatarSaved(result);
    }

    @Override
    protected void onPreExecute() {
        String lable = activity.getString(R.string.clipping);
        activity.showLoading(lable);
    }

}
