/*
 * Lists hongbao winners with avatar, nickname, win time and prize, reusing rows through a
 * HongbaoWinnerHolder kept in the view tag.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetHongbaoData;
import com.calbevel.patient.util.Util;

public class HongbaoWinnerAdapter extends BaseListAdapter {
    public HongbaoWinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        HongbaoWinnerHolder holder = null;
        // Only a new row inflates the layout and looks up its four child views. A recycled row
        // reads the holder back from its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.hongbao_winner, null);
            holder = new HongbaoWinnerHolder(this);
            holder.headImg = (ImageView)view.findViewById(R.id.hongbao_winner_head);
            holder.nameText = (TextView)view.findViewById(R.id.hongbao_winner_name);
            holder.timeText = (TextView)view.findViewById(R.id.hongbao_winner_time);
            holder.couponText = (TextView)view.findViewById(R.id.hongbao_winner_coupon);
            view.setTag(holder);
        } else {
            holder = (HongbaoWinnerHolder)view.getTag();
        }

        GetHongbaoData.HongBaoWinner hbw = (GetHongbaoData.HongBaoWinner)getItem(position);
        // Avatar loading errors are caught here, so a failed image still lets the name, time and
        // prize be filled in.
        try {
            ImageLoader.getInstance().displayImage(holder.headImg, hbw.head, AppConfig.avatarSmallSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.nameText.setText(hbw.nick_name);
        // The item time is scaled by 1000, as from seconds to milliseconds. The long literal 1000l
        // keeps the product in long arithmetic, so 1500000000 becomes 1500000000000 without int
        // overflow.
        holder.timeText.setText(Util.getFormatDateTime(context, hbw.time * 1000l));
        holder.couponText.setText(hbw.prize);
        return view;
    }
}
