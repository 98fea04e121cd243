/*
 * Binds coupon records to CouponsItemView rows, passing whether the item's type is 1 and a
 * constant true to the view's bind method.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.common.adapter.TypedListAdapter;
import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.widget.CouponsItemView;

public class CouponsAdapter extends TypedListAdapter {

	public CouponsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GetCouponsData.CouponsItemData item = (GetCouponsData.CouponsItemData) getItem(position);
		View view = convertView;
		if (item != null) {
			// Inflates a new row when the recycled view is missing or is not a CouponsItemView, so
			// the cast below cannot fail on a foreign view type.
			if (view == null  || !(view instanceof CouponsItemView)) {
				view = View.inflate(context, R.layout.coupons_list_item, null);
			}
			int type = getItemType(position);
			((CouponsItemView) view).bind(item, type == 1, true);
		}
		return view;
	}

}
