/*
 * Opens the image viewer on a tapped picture. The intent carries the viewer mode, the selection
 * cap, a data source flag, the tapped cursor id and the current selection as a long array. The
 * viewer is started for a result with request code 1 and enters with a bottom-up animation.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;

class SelectPicPreviewClickListener implements View.OnClickListener {

    final long cursorId;
    final SelectPicCursorAdapter adapter;
    
    SelectPicPreviewClickListener(SelectPicCursorAdapter adapter, long id)
    {
        cursorId = id;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.activity, ImageViewActivity.class);
        intent.putExtra("intent.image.viewer.mode", 2);
        intent.putExtra("intent.image.viewer.max.count", adapter.activity.maxCount);
        intent.putExtra("intent.image.viewer.data.source", 1);
        intent.putExtra("intent.image.viewer.cursor.id", cursorId);

        // The selection list is copied into a primitive array because the extra is passed as
        // long[], with each element unboxed from Long.
        long[] ids = new long[adapter.activity.selectedIds.size()];
        for (int i = 0; i < adapter.activity.selectedIds.size(); ++i) {
            ids[i] = (Long) adapter.activity.selectedIds.get(i);
        }
        intent.putExtra("intent.image.viewer.data", ids);

        adapter.activity.startActivityForResult(intent, 1);
        adapter.activity.overridePendingTransition(R.anim.anim_from_bottom_up,
                R.anim.anim_no_anim);
    }
}
