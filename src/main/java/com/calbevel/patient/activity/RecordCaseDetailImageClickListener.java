/*
 * Opens the full-screen image viewer on the tapped image of a case record, passing a path for
 * every image in the record so the viewer can page through them.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.MedicalCaseImageRecord;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.List;

class RecordCaseDetailImageClickListener implements AdapterView.OnItemClickListener {

    final RecordCaseDetailActivity activity;

    RecordCaseDetailImageClickListener(RecordCaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> data = new ArrayList<String>();
        List<MedicalCaseImageRecord> items = activity.adapter.getItems();
        // There is one entry per adapter item, in adapter order, so the tapped position points at
        // the same image in this list.
        for (MedicalCaseImageRecord record : items) {
            String imagePath = record.getLocalImage();
            // A local path is used only when it is non-empty and names an existing file; otherwise
            // the network image address stands in.
            if (Util.isEmpty(imagePath) || !Util.isFile(imagePath)) {
                data.add(record.getNetImage());
            } else {
                data.add(imagePath);
            }
        }

        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("intent.image.viewer.mode", 0);
        intent.putExtra("intent.image.viewer.data.source", 0);
        intent.putExtra("intent.image.viewer.index", position);
        intent.putExtra("intent.image.viewer.title", activity.record.getRecordType(activity));
        intent.putStringArrayListExtra("intent.image.viewer.data", data);
        // Started for a result with request code 1, sliding up from the bottom.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
