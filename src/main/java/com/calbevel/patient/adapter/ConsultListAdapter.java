/*
 * Binds each active consult group to a recycled row showing the group avatar and name, hospital
 * and department, title, optional description, time range and an unread-message badge. Child views
 * are looked up once into a ConsultListViewHolder kept in the view's tag. The unread count comes
 * from the shared UnreadMessageManager at bind time, so the badge shows the count as of the last
 * redraw.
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
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.net.data.GetConsultListData;
import com.calbevel.patient.util.Util;

public class ConsultListAdapter extends BaseListAdapter {
	
	public ConsultListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ConsultListViewHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.consult_item_layout, null);
			holder = new ConsultListViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.consult_item_name);
			holder.infoText = (TextView) view.findViewById(R.id.consult_item_info);
			holder.despText = (TextView) view.findViewById(R.id.consult_item_desp);
			holder.headImage = (ImageView) view.findViewById(R.id.consult_item_head);
			holder.hintText = (TextView) view.findViewById(R.id.consult_item_hint);
			holder.timeText = (TextView) view.findViewById(R.id.consult_item_time);
			holder.titleText = (TextView) view.findViewById(R.id.consult_item_title);
			view.setTag(holder);
		}
		else {
			holder = (ConsultListViewHolder) view.getTag();
		}
		
		// A null item skips all binding and returns the row unchanged, so a recycled view keeps
		// whatever it last displayed.
		Object data = getItem(position);
		if (data != null) {
			GetConsultListData.ConsultDataItem item = (GetConsultListData.ConsultDataItem) data;
			try {
				ImageLoader.getInstance().displayImage(holder.headImage, item.group_head, AppConfig.avatarLargeSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.nameText.setText(item.group_name);
			// Joins hospital and department with one space only when both are present: "H" + "D"
			// gives "H D", only "D" gives "D", and neither gives an empty string.
			StringBuilder sb = new StringBuilder();
			if (!Util.isEmpty(item.hospital)) {
				sb.append(item.hospital);
			}
			if (!Util.isEmpty(item.department)) {
				if (!Util.isEmpty(item.hospital)) {
					sb.append(" ");
				}
				sb.append(item.department);
			}
			holder.infoText.setText(sb.toString());
			holder.titleText.setText(item.title);
			if (Util.isEmpty(item.condition_desp)) {
				holder.despText.setVisibility(View.GONE);
			}
			else {
				holder.despText.setVisibility(View.VISIBLE);
				holder.despText.setText(item.condition_desp);
			}
			
			// Start and end are seconds turned into milliseconds with long arithmetic;
			// Util.getConsultTime formats the pair as one string.
			holder.timeText.setText(Util.getConsultTime(context, item.start_time*1000l, item.end_time*1000l));
			
			// Unread messages are keyed by the group's easemob_group_id; a count of 3 shows the
			// badge with remote_notify_num formatted with 3, and zero or less hides it.
			int unreadCount = UnreadMessageManager.getInstance().getUnreadCount(item.easemob_group_id);
			if (unreadCount > 0) {
				holder.hintText.setText(context.getString(R.string.remote_notify_num, unreadCount));
				holder.hintText.setVisibility(View.VISIBLE);
			}
			else {
				holder.hintText.setVisibility(View.GONE);
			}
		}
		
		
		
		return view;
	}


}
