/*
 * Binds picture rows from a media cursor into a list. newView inflates a row and stores its views
 * in a SelectPicViewHolder tag, and bindView fills that holder for the current cursor row, reading
 * the image id from column 0 and its orientation from column 1. Each bind attaches a preview
 * listener to the row and a check listener to its icon, both carrying that id. It also sets the
 * check icon from the activity's selectedIds, so recycled rows show the right state.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevel.image.ImageCacheManager;
import com.calbevel.image.ImageScaleType;
import com.calbevel.patient.R;

class SelectPicCursorAdapter extends CursorAdapter {

    final SelectPicActivity activity;
    
    public SelectPicCursorAdapter(SelectPicActivity activity, Context context, Cursor c, int flags)
    {
        super(context, c, flags);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Columns are read by position, so the cursor must hold the id first and the orientation
        // second.
        long id = cursor.getLong(0);
        int orientation = cursor.getInt(1);
        // The image URI is the external images content URI with the id appended as the last path
        // segment.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        SelectPicViewHolder holder = (SelectPicViewHolder)view.getTag();

        // New listeners are created on every bind because a recycled row shows a different id each
        // time.
        view.setOnClickListener(new SelectPicPreviewClickListener(SelectPicCursorAdapter.this, id));
        holder.iconLayout.setOnClickListener(new SelectPicCheckClickListener(SelectPicCursorAdapter.this, view, id));
        
        // Only the final cursor row shows the bottom divider; every other row hides it.
        if (cursor.isLast())
            holder.bottomDivider.setVisibility(View.VISIBLE);
        else
            holder.bottomDivider.setVisibility(View.GONE);

        // Both states are set explicitly, so a recycled row never keeps the previous item's check
        // mark.
        if (activity.selectedIds.contains(id)) {
            holder.checkBox.setImageResource(R.drawable.icon_multi_check);
        } else {
            holder.checkBox.setImageResource(R.drawable.icon_multi_uncheck);
        }
        
        // Display errors are caught and printed, so one failing image does not stop the bind.
        try {
            ImageCacheManager.getInstance().displayImage(holder.image, uri, ImageScaleType.SCALED, orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.select_pic_item_view, parent, false);
        // The holder caches the view lookups, so bindView does not search the layout again.
        SelectPicViewHolder holder = new SelectPicViewHolder(SelectPicCursorAdapter.this);
        holder.iconLayout = (FrameLayout)view.findViewById(R.id.select_pic_item_icon_layout);
        holder.checkBox = (ImageView) view.findViewById(R.id.select_pic_item_icon);
        holder.image = (ImageView) view.findViewById(R.id.select_pic_item_img);
        holder.bottomDivider = view.findViewById(R.id.select_pic_item_holder);
        view.setTag(holder);
        return view;
    }

}
