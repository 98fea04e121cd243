/*
 * Click handler for the avatar image that opens the fragment's photo-source chooser; the fragment
 * must be attached, since the chooser uses its activity.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final RegisterAvatarInfoFragment fragment;

    AvatarClickListener(RegisterAvatarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAvatarChooser();
    }
}
