/*
 * Opens ImageViewActivity on the first image of a diet record when its thumbnail is tapped. The
 * row's context is used both to start the activity and to set the slide-up transition.
 */
package com.calbevel.patient.listitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbevel.net.result.DietRecordsResult.Record;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ImageViewActivity;

import java.util.ArrayList;

class DietImageClickListener implements View.OnClickListener {
    final DietRecordItem owner;
    final Record record;

    DietImageClickListener(DietRecordItem owner, Record record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> imgList = new ArrayList<String>();
        // Only the first image is passed. DietRecordItem attaches this listener only when
        // noImage() is false, which this line relies on for an element at index 0.
        imgList.add(record.img[0]);
        Intent intent = new Intent(owner.getContext(), ImageViewActivity.class);
        intent.putExtra("intent.image.viewer.mode", 0);
        intent.putExtra("intent.image.viewer.data.source", 0);
        intent.putExtra("intent.image.viewer.index", 0);
        intent.putStringArrayListExtra("intent.image.viewer.data", imgList);
        intent.putExtra("intent.image.viewer.title", "");
        owner.getContext().startActivity(intent);
        ((Activity) owner.getContext()).overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
