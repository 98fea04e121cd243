/*
 * Caches the avatar image and the three text views of a winner row so a recycled row need not
 * search its layout again.
 */
package com.calbevel.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HongbaoWinnerHolder {
    public ImageView headImg;
    public TextView nameText;
    public TextView timeText;
    public TextView couponText;
    final HongbaoWinnerAdapter adapter;

    HongbaoWinnerHolder(HongbaoWinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
