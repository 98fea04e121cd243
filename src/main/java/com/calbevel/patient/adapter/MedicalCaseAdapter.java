/*
 * Renders the list of medical case records. Each row shows a title and an optional type label,
 * then either a CGM block or the record's first image. The image comes with a picture count and an
 * upload overlay: a mask showing progress, plus a tappable hint or a loading bar.
 * setHideUploadMask can force that overlay off for every row. Rows are recycled through a
 * MedicalCaseViewHolder kept in the view tag. Tapping the hint hands the record to
 * MedicalCaseManager for upload.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.R;
import com.calbevel.patient.data.MedicalCaseImageRecord;
import com.calbevel.patient.data.MedicalCaseRecord;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.UploadingMaskView;

import java.util.Calendar;

/**
 * 病例
 */
public class MedicalCaseAdapter extends BaseListAdapter {

    /**
     * When true, the mask, hint and loading bar are hidden on every row whatever the record's
     * upload state. Only rows bound after the flag changes see it, since the setter does not
     * refresh the list.
     */
    private boolean hideUploadMask = false;

    public MedicalCaseAdapter(Context context) {
        super(context);
    }

    public void setHideUploadMask(boolean hide) {
        this.hideUploadMask = hide;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalCaseViewHolder holder = null;
        // Only this branch sets the tag, so a non-null convertView is taken to hold a
        // MedicalCaseViewHolder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.record_case_item_view, null);
            holder = new MedicalCaseViewHolder(this);
            holder.titleText = (TextView) convertView.findViewById(R.id.record_case_item_title);
            holder.picNumText = (TextView) convertView.findViewById(R.id.record_case_item_pic_num);
            holder.typeText = (TextView) convertView.findViewById(R.id.record_case_item_type);
            holder.imageView = (ImageView) convertView.findViewById(R.id.record_case_image);
            holder.cgmLayout = (LinearLayout) convertView.findViewById(R.id.record_case_cgm);
            holder.cgmValue1 = (TextView) convertView.findViewById(R.id.record_case_cgm_value1);
            holder.cgmValue2 = (TextView) convertView.findViewById(R.id.record_case_cgm_value2);
            holder.tailView = convertView.findViewById(R.id.record_case_tail);
            holder.uploadMask = (UploadingMaskView) convertView.findViewById(R.id.record_case_image_mask);
            holder.hintView = convertView.findViewById(R.id.record_case_item_hint);
            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.record_case_item_hint_loading);
            convertView.setTag(holder);
        } else {
            holder = (MedicalCaseViewHolder) convertView.getTag();
        }

        MedicalCaseRecord mcRecord = (MedicalCaseRecord) getItem(position);
        // A null record skips binding, and the recycled view keeps whatever the previous row put
        // in it.
        if (mcRecord != null) {
            // A new listener is made on each bind so a recycled hint view uploads the current
            // record, not the one it showed before.
            holder.hintView.setOnClickListener(new MedicalCaseClickListener(this, mcRecord));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mcRecord.getDate());
            holder.titleText.setText(mcRecord.getRecordInfo(context));
            String recordType = mcRecord.getRecordType(context);
            if (Util.isEmpty(recordType)) {
                holder.typeText.setVisibility(View.GONE);
            } else {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(recordType);
            }
            // The tail divider is hidden only on the last row; for example, with 5 items only
            // position 4 hides it.
            if (position == getCount() - 1) {
                holder.tailView.setVisibility(View.GONE);
            } else {
                holder.tailView.setVisibility(View.VISIBLE);
            }
            // CGM records show the CGM values instead of an image
            if (mcRecord.getType() == 3) {
                holder.imageView.setVisibility(View.GONE);
                holder.uploadMask.setVisibility(View.GONE);
                holder.hintView.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
                holder.cgmLayout.setVisibility(View.VISIBLE);
            } else {
                // Three upload states. No upload needed: the whole overlay is hidden. Needed and
                // uploading: the mask and loading bar show. Needed and not uploading: the mask and
                // hint show. In both "needed" cases the mask is set to the current progress.
                if (!mcRecord.needUpload()) {
                    holder.uploadMask.setVisibility(View.GONE);
                    holder.hintView.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.GONE);
                } else {
                    holder.uploadMask.setVisibility(View.VISIBLE);
                    if (mcRecord.isUploading()) {
                        holder.hintView.setVisibility(View.GONE);
                        holder.loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.hintView.setVisibility(View.VISIBLE);
                        holder.loadingBar.setVisibility(View.GONE);
                    }
                    holder.uploadMask.setMask(mcRecord.getUploadingProgress());
                }
                holder.imageView.setVisibility(View.VISIBLE);
                holder.cgmLayout.setVisibility(View.GONE);
                // The picture count appears only for two or more images; 3 images gives the
                // pic_num string formatted with 3, and a single image hides the count.
                if (mcRecord.getAllImages().size() > 0) {
                    if (mcRecord.getAllImages().size() > 1) {
                        holder.picNumText.setVisibility(View.VISIBLE);
                        holder.picNumText.setText(context.getString(R.string.pic_num, mcRecord.getAllImages().size()));
                    } else {
                        holder.picNumText.setVisibility(View.GONE);
                    }
                    // Only the first image is displayed. Its local path is used if it is non-empty
                    // and Util.isFile accepts it; otherwise the network image is used.
                    String localFileName = ((MedicalCaseImageRecord) mcRecord.getAllImages().get(0)).getLocalImage();
                    String netFileName = null;
                    if (Util.isEmpty(localFileName) || !Util.isFile(localFileName)) {
                        netFileName = ((MedicalCaseImageRecord) mcRecord.getAllImages().get(0)).getNetImage();
                    } else {
                        netFileName = localFileName;
                    }
                    // Loader exceptions are printed rather than thrown, so a bad image does not
                    // stop the row from binding.
                    try {
                        ImageLoader.getInstance().displayImage(holder.imageView, netFileName, 640, R.drawable.shape_default_img_200,
                                false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.picNumText.setVisibility(View.GONE);
                    // With no images the loader is still called, with a null path and the same
                    // default drawable resource.
                    ImageLoader.getInstance().displayImage(holder.imageView, null, 640, R.drawable.shape_default_img_200, false);
                }
            }

            // Runs after all the upload-state logic, so the flag wins over every case above,
            // including CGM rows.
            if (hideUploadMask) {
                holder.uploadMask.setVisibility(View.GONE);
                holder.hintView.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
