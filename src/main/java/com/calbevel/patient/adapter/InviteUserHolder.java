/*
 * Caches an invite row's child views so reused rows skip findViewById. This includes the label
 * shown only in mode 1 and the layout view whose background follows the invite state.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.widget.CommonBtn;

class InviteUserHolder {
    public TextView nameText;
    public TextView titleText;
    public TextView timeText;
    public TextView desp1Text;
    public TextView desp2Text;
    public ImageView headImg;
    public CommonBtn actionBtn;
    public View labelView;
    public View layoutView;
    final InviteUserAdapter adapter;

    InviteUserHolder(InviteUserAdapter adapter) {
        this.adapter = adapter;
    }
}
