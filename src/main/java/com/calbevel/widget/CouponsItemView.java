/*
 * Shows one coupon row with its name, formatted code and, for selectable coupons, the time left
 * before it expires. bind() fills the row and drops any countdown tick from an earlier bind. For
 * selectable coupons it colours and sets the remaining time, stores the expiry in milliseconds in
 * validTime and posts tickRunnable one second later while the coupon is not yet expired.
 */
package com.calbevel.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.util.Util;

public class CouponsItemView extends FrameLayout {
    public TextView nameText;
    public TextView codeText;
    public TextView timeText;
    private View rootView;
    private View itemView;

    Context context;

    /**
     * Expiry as epoch milliseconds, written by bind() only when isChoose is true.
     */
    long validTime;
    Runnable tickRunnable = new CouponCountdownRunnable(this);

    public CouponsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.coupon_item_view, this);
        initView();
    }

    private void initView() {
        itemView = rootView.findViewById(R.id.coupon_item_view);
        nameText = (TextView) rootView.findViewById(R.id.coupon_item_name);
        codeText = (TextView) rootView.findViewById(R.id.coupon_item_code);
        timeText = (TextView) rootView.findViewById(R.id.coupon_item_time);
    }

    /**
     * True when at least one full day (86,400,000 ms) is left. For example, an expiry 90,000 s
     * away gives 90,000,000 ms, so the result is true; 3,600 s away gives false.
     */
    final boolean isMoreThanOneDay(long validTime) {
        long now = System.currentTimeMillis();
        return (validTime - now) >= DateUtils.DAY_IN_MILLIS;
    }

    public void bind(GetCouponsData.CouponsItemData data, boolean choose, boolean isChoose) {
        nameText.setText(data.name);
        codeText.setText(context.getString(R.string.coupon_item_code, data.code));
        // A rebound view drops the tick of the coupon it showed before.
        removeCallbacks(tickRunnable);
        // When isChoose is false the time text keeps whatever text and colour it had before, and
        // no tick is posted.
        if(isChoose){
            // valid_time is given in seconds
            if (isMoreThanOneDay(data.valid_time * 1000L)) {
                timeText.setTextColor(getResources().getColor(R.color.text_color_535353));
            } else {
                // Less than a day left, or already expired, switches to the second colour.
                timeText.setTextColor(getResources().getColor(R.color.text_color_fd5234));
            }
            timeText.setText(Util.getCouponRemainTime(context, data.valid_time * 1000L));
            validTime = data.valid_time * 1000L;
            // Already expired coupons get no tick posted.
            if (validTime > System.currentTimeMillis()) {
                postDelayed(tickRunnable, 1000);
            }
        }
        // The background follows choose alone, independent of isChoose.
        itemView.setBackgroundResource(choose ? R.drawable.ticket_choose : R.drawable.ticket_normal);
    }
}
