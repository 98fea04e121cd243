/*
 * Handles a tap on a coupon row. Null rows are ignored, expired coupons show a short toast, and
 * valid ones open the buy-service dialog.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.widget.ToastUtil;

class CouponsItemClickListener implements AdapterView.OnItemClickListener {

	final MyCouponsActivity activity;

	CouponsItemClickListener(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		GetCouponsData.CouponsItemData item = (GetCouponsData.CouponsItemData) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		// valid_time is in seconds
		if (System.currentTimeMillis() > item.valid_time * 1000L) {
			ToastUtil.show(activity, R.string.coupon_expired, Toast.LENGTH_SHORT).show();
			return;
		}

		activity.showBuyServiceDialog();
	}

}
