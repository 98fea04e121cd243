/*
 * Opens ImageViewActivity on the tapped gallery picture with mode 1 and data source 0. It passes
 * the view's index in the gallery and the full list of gallery paths. The result comes back with
 * request code 3, and the viewer slides up from the bottom.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;

class RecordCaseImageClickListener
    implements android.view.View.OnClickListener
{

    final RecordCaseActivity activity;

    RecordCaseImageClickListener(RecordCaseActivity recordcaseactivity)
    {
        activity = recordcaseactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("intent.image.viewer.mode", 1);
        intent.putExtra("intent.image.viewer.data.source", 0);
        intent.putExtra("intent.image.viewer.index", activity.gallery.indexOfView(view));
        intent.putStringArrayListExtra("intent.image.viewer.data", activity.gallery.getPaths());
        activity.startActivityForResult(intent, 3);
        activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
