/*
 * Handles the diet photo source choice: index 0 takes a new photo with the camera, and index 1
 * picks one image from the gallery screen. The photo dialog is closed afterwards in every case.
 */
package com.calbevel.patient.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.StorageManager;
import com.calbevel.widget.popup.SourceSelectListener;

class RecordDietPhotoSourceListener implements SourceSelectListener {

    final RecordDietActivity activity;

    RecordDietPhotoSourceListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(int index) {
        if (index == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            ContentValues values = new ContentValues();
            // A media store entry titled with a fresh path is inserted first and its URI is kept
            // on the activity, so the camera writes there and the URI is still known when request
            // code 1 returns.
            values.put(MediaStore.Images.Media.TITLE, StorageManager.getInstance().newPhotoPath());
            activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
            activity.startActivityForResult(intent, 1);
        } else if (index == 1) {
            Intent intent = new Intent(activity.getApplicationContext(), SelectPicActivity.class);
            // The gallery screen is limited to one picture and returns under request code 2.
            intent.putExtra("intent.select_pic_count", 1);
            activity.startActivityForResult(intent, 2);
            activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
        }
        if (activity.photoDialog != null && activity.photoDialog.isShowing()) {
            activity.photoDialog.dismiss();
        }
    }

}
