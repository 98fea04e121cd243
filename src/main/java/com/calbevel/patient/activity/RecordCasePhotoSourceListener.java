/*
 * Acts on the photo source chosen in the sheet: source 0 captures a camera photo and source 1
 * opens the picture picker. The sheet is then dismissed if it is still showing.
 */
package com.calbevel.patient.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.StorageManager;
import com.calbevel.widget.popup.SourceSelectListener;

class RecordCasePhotoSourceListener
    implements SourceSelectListener
{

    final RecordCaseActivity activity;

    RecordCasePhotoSourceListener(RecordCaseActivity recordcaseactivity)
    {
        activity = recordcaseactivity;
    }

    @Override
    public void onSourceSelected(int i)
    {
        if(i == 0)
        {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("title", StorageManager.getInstance().newPhotoPath());
            // A MediaStore entry titled with a new photo path is created first; its Uri is kept in
            // photoUri and given as the capture output, so the camera writes the photo there
            // before request 1 returns.
            activity.photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
            intent.putExtra("output", activity.photoUri);
            activity.startActivityForResult(intent, 1);
        } else
        if(i == 1)
        {
            Intent intent1 = new Intent(activity, SelectPicActivity.class);
            // Asks for at most 6 minus the pictures already in the gallery; e.g. with 4 shown, 2
            // more can be picked. The result returns with request code 2.
            intent1.putExtra("intent.select_pic_count", 6 - activity.gallery.getPaths().size());
            activity.startActivityForResult(intent1, 2);
            activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
        }
        // Any other source value starts nothing but still closes the sheet.
        if(activity.photoSheet != null && activity.photoSheet.isShowing())
            activity.photoSheet.dismiss();
    }
}
