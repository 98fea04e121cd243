/*
 * List adapter that shows each EatSpan of a medicine plan record as one row, with the name in the
 * left TextView and the remarks in the right. Rows are recycled through MedicineEatSpanViewHolder,
 * which is stored as the view's tag.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseListAdapter;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.R;

class MedicineEatSpanAdapter extends BaseListAdapter {

	MedicineEatSpanAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		MedicineEatSpanViewHolder holder = null;
		MedicinePlansResult.Record.EatSpan eatSpan = (MedicinePlansResult.Record.EatSpan) getItem(position);
		if (eatSpan != null) {
			// A recycled view is reused only if its tag is this adapter's holder. Any other view,
			// or no view, leads to a fresh inflate of list_item_medicine_alarm.
			if (convertView != null && convertView.getTag() instanceof MedicineEatSpanViewHolder) {
				v = convertView;
				holder = (MedicineEatSpanViewHolder) v.getTag();
			} else {
				holder = new MedicineEatSpanViewHolder();
				v = View.inflate(context, R.layout.list_item_medicine_alarm, null);
				holder.nameView = (TextView) v.findViewById(R.id.left);
				holder.remarksView = (TextView) v.findViewById(R.id.right);
				// The holder is stored as the tag so that the next getView call on this row can
				// skip the findViewById lookups.
				v.setTag(holder);
			}
			holder.nameView.setText(eatSpan.getName());
			holder.remarksView.setText(eatSpan.remarks);
		} else {
			// A null item returns convertView unchanged, without binding any text.
			v = convertView;
		}
		return v;
	}

}
