/*
 * Handles the choice made in the avatar source dialog: index 0 starts the camera and index 1
 * starts an image picker, both through the host activity's startActivityForResult with request
 * codes 1 and 2. Any other index starts nothing, and the dialog is dismissed in every case.
 */
package com.calbevel.patient.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.calbevel.patient.chat.StorageManager;
import com.calbevel.patient.activity.PersonalInfoAvartaActivity;
import com.calbevel.patient.activity.RegisterInfoActivity;
import com.calbevel.widget.popup.SourceSelectListener;

class AvatarSourceChooserListener implements SourceSelectListener {
    final RegisterAvatarInfoFragment fragment;

    AvatarSourceChooserListener(RegisterAvatarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSourceSelected(int n) {
        if (n == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
            ContentValues values = new ContentValues();
            // The title is a fresh path from StorageManager. The MediaStore insert below returns
            // the uri the camera writes into, passed under "output", the value of
            // MediaStore.EXTRA_OUTPUT.
            values.put("title", StorageManager.getInstance().newPhotoPath());
            FragmentActivity activity = this.fragment.getActivity();
            // The output uri goes into the host activity's static uri field, so it can be read when
            // result 1 returns. Other hosts get no output extra.
            if (activity instanceof RegisterInfoActivity) {
                RegisterInfoActivity.avatarUri = this.fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra("output", RegisterInfoActivity.avatarUri);
            } else if (activity instanceof PersonalInfoAvartaActivity) {
                PersonalInfoAvartaActivity.photoUri = this.fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra("output", PersonalInfoAvartaActivity.photoUri);
            }
            this.fragment.getActivity().startActivityForResult(intent, 1);
        } else if (n == 1) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);

            intent.setType("image/*");
            this.fragment.getActivity().startActivityForResult(intent, 2);
        }

        // Dismissing after the intent is started closes the sheet whichever row was picked; the
        // checks skip a dialog that is missing or already hidden.
        if (this.fragment.actionSheet != null && this.fragment.actionSheet.isShowing()) {
            this.fragment.actionSheet.dismiss();
        }
    }
}
