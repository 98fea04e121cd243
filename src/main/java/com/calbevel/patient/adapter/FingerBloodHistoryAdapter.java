/*
 * Lists finger-blood readings grouped by date, one row per FingerBloodRecords entry with a date
 * title and a record view. The title and the record view share one click listener built from that
 * date in milliseconds. Both therefore lead to the same handler for that day.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.patient.R;
import com.calbevel.patient.data.FingerBloodRecords;
import com.calbevel.widget.CommonArrowBtn;
import com.calbevel.widget.FingerBloodRecordView;

public class FingerBloodHistoryAdapter extends BaseListAdapter {

	public FingerBloodHistoryAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		FingerBloodViewHolder holder = null;
		
		if (view == null) {
			view = View.inflate(context, R.layout.finger_blood_history_item_view, null);
			// This holder, unlike the others here, keeps no adapter reference; it only caches the
			// two child views.
			holder = new FingerBloodViewHolder();
			holder.arrowBtn = (CommonArrowBtn) view.findViewById(R.id.finger_blood_history_item_title);
			holder.recordView = (FingerBloodRecordView) view.findViewById(R.id.finger_blood_history_item_record_view);
			view.setTag(holder);
		}
		else {
			holder = (FingerBloodViewHolder) view.getTag();
		}
		
		FingerBloodRecords item = (FingerBloodRecords) getItem(position);
		
		// The title is the entry's date formatted with the pattern stored in the
		// record_finger_time_format_history string resource.
		holder.arrowBtn.setText(DateFormat.format(context.getResources().getString(R.string.record_finger_time_format_history), 
				item.getDate()));
		// One listener instance is shared by both views, so tapping the title or the readings
		// gives the same result for that date.
		FingerBloodHistoryClickListener listener = new FingerBloodHistoryClickListener(this, item.getDate().getTime());
		holder.arrowBtn.setOnClickListener(listener);
		holder.recordView.setOnClickListener(listener);
		
		holder.recordView.setData(item.getAllRecords());

		return view;
	}

}
