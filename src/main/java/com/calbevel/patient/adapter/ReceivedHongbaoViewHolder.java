/*
 * Caches one received-item row's widgets, including the whole-row layout used as the tap target,
 * in the row's tag so the adapter can rebind them.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ReceivedHongbaoViewHolder {

    final ReceivedHongbaoAdapter adapter;
    
    public ImageView headImage;    // 头像
    public TextView nameText;    // 姓名
    public TextView timeText;    // 红包收到时间  
    public TextView titleText;    // 标题
    public View itemLayout;    // 条目布局

    ReceivedHongbaoViewHolder(ReceivedHongbaoAdapter adapter) {
        this.adapter = adapter;
    }

}
