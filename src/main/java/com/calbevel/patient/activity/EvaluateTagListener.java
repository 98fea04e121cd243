/*
 * Tag-selection listener for the evaluate screen whose callback does nothing, so picking a tag
 * triggers no action here.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.tag.TagItem;
import com.calbevel.widget.tag.TagSelectListener;
import com.calbevel.widget.tag.TagView;

class EvaluateTagListener implements TagSelectListener {

    final EvaluateActivity activity;

    EvaluateTagListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(TagView view, TagItem item) {
    }

}
