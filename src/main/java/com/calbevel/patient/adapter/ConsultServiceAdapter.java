/*
 * Renders consult-service offers as rows whose look depends on the adapter-wide enabled flag. When
 * enabled, the row shows the active icon and an accent-colored price with no mask. When not, it
 * shows a mask, an overlay text, the disabled icon and a grey price. Child views are cached in a
 * ConsultServiceViewHolder on the view's tag.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.util.Util;

public class ConsultServiceAdapter extends BaseListAdapter {

	/**
	 * One flag for the whole list, read on every getView. All rows therefore share the same
	 * enabled or masked state.
	 */
	private boolean enabled;
	
	protected ConsultServiceAdapter() {
		super(null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultServiceViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new ConsultServiceViewHolder(this);
			view = View.inflate(context, R.layout.consult_item_view, null);
			holder.imageView = (ImageView) view.findViewById(R.id.consult_item_img);
			holder.maskView = (ImageView) view.findViewById(R.id.consult_item_mask);
			holder.textView = (TextView) view.findViewById(R.id.consult_item_txt);
			holder.priceText = (TextView) view.findViewById(R.id.consult_item_price);
			view.setTag(holder);
		}
		else {
			holder = (ConsultServiceViewHolder) convertView.getTag();
		}
		AccountInfo.ConsultService consult = (AccountInfo.ConsultService) getItem(position);
		// The row's enabled state follows the flag, so anything that checks View.isEnabled on it
		// sees the same state as the visuals.
		view.setEnabled(enabled);
		if (enabled) {
			holder.maskView.setVisibility(View.GONE);
			holder.textView.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.profile_service_doctor_icon);
			// Both branches build the same price text from price, duration value and duration
			// unit. Only the text color and the mask, overlay and icon differ.
			holder.priceText.setText(Util.getConsultPrice(context, consult.price, consult.duration_value, consult.duration_unit));
			holder.priceText.setTextColor(context.getResources().getColor(R.color.text_color_ff6600));
		}
		else {
			holder.maskView.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.profile_service_doctor_disable_icon);
			holder.priceText.setTextColor(context.getResources().getColor(R.color.text_color_999999));
			holder.priceText.setText(Util.getConsultPrice(context, consult.price, consult.duration_value, consult.duration_unit));
		}
		return view;
	}

}
