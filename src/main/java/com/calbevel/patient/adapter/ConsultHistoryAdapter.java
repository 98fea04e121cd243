/*
 * Binds each consult-history record to a reusable row view that shows the doctor's avatar, name,
 * title, hospital and department, the consult time span, an optional condition description, a
 * verified badge and an evaluation-state label. getView inflates the row only when no recycled
 * view is given and caches its child views in a ConsultHistoryViewHolder stored as the view's tag.
 * Later calls reuse that holder. Every field is rewritten on each bind, so a recycled row never
 * keeps the previous record's values.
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
import com.calbevel.patient.net.data.GetConsultHistoryData;
import com.calbevel.patient.util.Util;

public class ConsultHistoryAdapter extends BaseListAdapter {
	
	public ConsultHistoryAdapter(Context ctx)
	{
		super(ctx);
	}
	
	/**
	 * Sets visibility in both branches of each optional part (badge, description), because a
	 * recycled view may still carry the other state from its earlier record.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConsultHistoryViewHolder holder = null;
		View view = convertView;
		if (convertView == null)
		{
			view = View.inflate(context, R.layout.consult_history_item, null);
			holder = new ConsultHistoryViewHolder(this);
			holder.timeText = (TextView) view.findViewById(R.id.consult_history_time);
			holder.infoText = (TextView) view.findViewById(R.id.consult_history_info);
			holder.nameText = (TextView) view.findViewById(R.id.consult_history_name);
			holder.titleText = (TextView) view.findViewById(R.id.consult_history_title);
			holder.doctorInfoText = (TextView) view.findViewById(R.id.consult_history_doctor_info);
			holder.headImage = (ImageView) view.findViewById(R.id.consult_history_head);
			holder.evaluateText = (TextView) view.findViewById(R.id.consult_history_evaluate_state);
			holder.verifiedView = view.findViewById(R.id.consult_history_v);
			view.setTag(holder);
		}
		else {
			holder = (ConsultHistoryViewHolder) view.getTag();
		}
		
		// The cast assumes the base adapter's items are all ConsultHistoryItemData; a null item
		// would throw on the first field access.
		GetConsultHistoryData.ConsultHistoryItemData item = (GetConsultHistoryData.ConsultHistoryItemData) getItem(position);
		if (item.is_v == 1) {
			holder.verifiedView.setVisibility(View.VISIBLE);
		}
		else {
			holder.verifiedView.setVisibility(View.GONE);
		}
		if (Util.isEmpty(item.condition_desp)) {
			holder.infoText.setVisibility(View.GONE);
		}
		else {
			holder.infoText.setVisibility(View.VISIBLE);
			holder.infoText.setText(item.condition_desp);
		}
		holder.nameText.setText(item.real_name);
		// When hospital is empty, the department is dropped too. Hospital "H" with department "D"
		// gives "H D"; hospital "H" with no department gives "H " with a trailing space.
		String info = Util.isEmpty(item.hospital) ? "" : item.hospital + " " + (Util.isEmpty(item.department) ? "" : item.department);
		holder.doctorInfoText.setText(info);
		holder.titleText.setText(item.title);
		// Times are multiplied by the long literal 1000 so the product is computed as a long
		// (seconds to milliseconds, e.g. 1500000000 becomes 1500000000000) before formatting both
		// ends joined by "-".
		holder.timeText.setText(Util.getFormatTime(context, item.start_time * 1000l)	+ "-" + Util.getFormatTime(context, item.end_time * 1000l));
		
		// Evaluated records get one fixed label in the 999999 color resource; all others get the
		// second label in the fd5234 color resource.
		if (item.hasEvaluated()) {
			holder.evaluateText.setText("已评价");
			holder.evaluateText.setTextColor(context.getResources().getColor(R.color.text_color_999999));			
		}
		else {
			holder.evaluateText.setText("待评价");
			holder.evaluateText.setTextColor(context.getResources().getColor(R.color.text_color_fd5234));
		}
		
		// Any exception from loading the avatar is printed and swallowed, so the row still returns
		// with its text bound.
		try {
			ImageLoader.getInstance().displayImage(holder.headImage, item.head, AppConfig.avatarLargeSize, R.drawable.header);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
}
