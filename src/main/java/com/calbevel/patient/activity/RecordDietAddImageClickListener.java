/*
 * Opens the image viewer for a result on the diet record's current photo, wrapped in a one-item
 * list because the viewer takes a list of images.
 */
package com.calbevel.patient.activity;

import android.view.View;

import java.util.ArrayList;

class RecordDietAddImageClickListener implements View.OnClickListener {

    final RecordDietActivity activity;

    RecordDietAddImageClickListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> items = new ArrayList<String>();
        items.add(activity.imagePath);
        ImageViewActivity.startForResult(activity, 3, 1, 0, 0, items);
    }

}
