/*
 * Keeps the image and tail divider views of one case-image row in the row's tag, so getView can
 * rebind a reused view without looking them up again.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 病例详情
 */
class MedicalCaseImageViewHolder {

    final MedicalCaseImageAdapter adapter;

    MedicalCaseImageViewHolder(MedicalCaseImageAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView imageView;    // 图片
    public View tailView;
}
