/*
 * Shows the images of one medical case, one per row, with the tail divider hidden on the last row.
 * Each row prefers the image's local file and falls back to its network image. Views are reused
 * through a MedicalCaseImageViewHolder in the tag. The constructor reads the screen width from the
 * display metrics.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.R;
import com.calbevel.patient.data.MedicalCaseImageRecord;
import com.calbevel.patient.util.Util;

/**
 * 病例详情
 */
public class MedicalCaseImageAdapter extends BaseListAdapter {

    private int imageWidth;

    public MedicalCaseImageAdapter(Context context) {
        super(context);
        // The context is cast to Activity to reach its window manager, so the adapter must be
        // built with an Activity context or a ClassCastException follows.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        imageWidth = dm.widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalCaseImageViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.record_case_detail_item_view, null);
            holder = new MedicalCaseImageViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.record_case_detail_item_img);
            holder.tailView = convertView.findViewById(R.id.record_case_detail_item_tail);
            convertView.setTag(holder);
        } else {
            holder = (MedicalCaseImageViewHolder) convertView.getTag();
        }

        // The item is used without a null check, so every position must hold a
        // MedicalCaseImageRecord.
        MedicalCaseImageRecord data = (MedicalCaseImageRecord) getItem(position);
        String localFileName = data.getLocalImage();
        String netFileName = null;
        // An empty local path, or one Util.isFile rejects, falls back to the network image; a
        // valid local file is used as is.
        if (Util.isEmpty(localFileName) || !Util.isFile(localFileName)) {
            netFileName = data.getNetImage();
        } else {
            netFileName = localFileName;
        }
        // Only the last row hides the tail; with 3 images, positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.tailView.setVisibility(View.GONE);
        } else {
            holder.tailView.setVisibility(View.VISIBLE);
        }
        // Loader failures are printed rather than thrown, so one broken image does not stop the
        // list from rendering.
        try {
            ImageLoader.getInstance().displayImage(holder.imageView, netFileName, 640, R.drawable.shape_default_img_450, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
