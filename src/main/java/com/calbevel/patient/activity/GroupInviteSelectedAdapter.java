/*
 * Backs the strip of selected invitees, where each item is an avatar URL string and each row is a
 * single image view. Rows are reused through a holder kept in the view's tag, and the image loader
 * fetches each avatar at the app's small avatar size.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;

class GroupInviteSelectedAdapter extends BaseListAdapter {

	final GroupInviteActivity activity;
	public GroupInviteSelectedAdapter(GroupInviteActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupInviteSelectedHolder holder = null;
		// A row is inflated only when no recycled view is passed in. Otherwise the holder saved in
		// its tag is reused, so every recycled row must have come from this method.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.group_invite_selected_view, null);
			holder = new GroupInviteSelectedHolder(activity);
			holder.image = (ImageView)convertView.findViewById(R.id.group_invite_selected_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupInviteSelectedHolder)convertView.getTag();
		}
		// A failed image load is logged and the row is still returned, so one bad avatar does not
		// break the strip.
		try {
			ImageLoader.getInstance().displayImage(holder.image, (String)getItem(position), AppConfig.avatarSmallSize);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
