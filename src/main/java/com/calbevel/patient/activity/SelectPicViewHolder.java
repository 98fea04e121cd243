/*
 * Caches a picture row's image, check icon, bottom divider and icon container, so the adapter can
 * rebind the row without looking its views up again.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class SelectPicViewHolder {

    public ImageView image;
    public ImageView checkBox;
    public View bottomDivider;
    public FrameLayout iconLayout;
    
    final SelectPicCursorAdapter adapter;
    
    SelectPicViewHolder(SelectPicCursorAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
