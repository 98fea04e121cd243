/*
 * Toggles a coupon's selection when a list row is tapped. It refuses expired coupons, and it
 * refuses new picks once the selected total reaches the activity's selectable limit. It then
 * recomputes the shown total.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.widget.ToastUtil;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCouponActivity activity;
    
    CouponItemClickListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView al, View v, int position, long id)
    {
        // Row positions count the list's header views but adapter positions do not, so the header
        // count is subtracted; with one header, tapping row 3 maps to adapter item 2.
        position -= ((android.widget.ListView) al).getHeaderViewsCount();
        GetCouponsData.CouponsItemData item = (GetCouponsData.CouponsItemData) activity.adapter.getItem(position);
        // valid_time is in seconds, so it is scaled to milliseconds before it is compared with the
        // clock; for example, a valid_time of 100 becomes 100000 ms.
        if (System.currentTimeMillis() > item.valid_time * 1000L) {
            ToastUtil.show(activity, R.string.coupon_expired, Toast.LENGTH_SHORT).show();
            return;
        }
        // Unselecting is always allowed; only a new selection is checked against the limit.
        if (activity.adapter.isSelected(position))
        {
            activity.adapter.unselect(position);
        }
        else
        {
            double total = activity.sumSelectedPrice();
            // A pick is allowed only while the current total is strictly below the limit, so a
            // total that already equals the limit blocks further picks.
            if (Double.compare(total, activity.getSelectableLimit()) < 0)
            {
                activity.adapter.select(position);
            }
            else
            {
                // When a pick is blocked, a total still under the service price shows the
                // more-than-max message, and any other total shows the more-than-price message.
                if (Double.compare(total, activity.servicePrice) < 0)
                    activity.showMessage(activity.getString(R.string.coupon_select_more_than_max));
                else
                    activity.showMessage(activity.getString(R.string.coupon_select_more_than_price));
            }
        }
        
        // Runs on every path except the expired one, which returns early.
        activity.updateTotal();
    }

}
