/*
 * Caches the widgets of one medical case row so a recycled view can be rebound without repeated
 * findViewById calls. MedicalCaseAdapter fills each field when it inflates the row and reads them
 * back through the view tag.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevel.widget.UploadingMaskView;

/**
 * 病例
 */
class MedicalCaseViewHolder {

    final MedicalCaseAdapter adapter;
    
    public TextView titleText;
    public TextView picNumText;
    public TextView typeText;
    public ImageView imageView;           // 图片
    public LinearLayout cgmLayout;
    public TextView cgmValue1;
    public TextView cgmValue2;
    public View tailView;
    public UploadingMaskView uploadMask;  // 图片上传时的遮罩
    public View hintView;                 // 上传提示
    public ProgressBar loadingBar;        // 上传提示时的loading

    MedicalCaseViewHolder(MedicalCaseAdapter adapter) {
        this.adapter = adapter;
    }

}
