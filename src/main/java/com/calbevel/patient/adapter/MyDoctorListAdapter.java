/*
 * Lists the user's doctors in reusable rows with avatar, name, hospital and department, title, a
 * verified badge, an action button and an optional edit button. Avatar, name and badge come from
 * the shared UserInfoCache when it has them, falling back to the list item. enableEdit switches
 * every row from an arrow icon to the action button. setEditListener makes the edit button visible
 * and routes its clicks through EditDoctorClickListener. Both settings apply to rows drawn after
 * they change.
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
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBtn;

public class MyDoctorListAdapter extends BaseListAdapter {

	public MyDoctorListAdapter(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Once set by enableEdit, nothing here resets it; it applies to every row drawn afterwards.
	 */
	private boolean editable = false;
	
	public void enableEdit() {
		editable = true;
	}
	
	/**
	 * Package-visible so EditDoctorClickListener can call it. A null value hides every edit
	 * button.
	 */
	OnEditClickListener editListener = null;
	
	public void setEditListener(OnEditClickListener listener) {
		editListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		MyDoctorViewHolder holder = null;
		
		if (view == null) {
			view = View.inflate(context, R.layout.visit_item_view, null);
			holder = new MyDoctorViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.visit_item_name);
			holder.contractText = (TextView) view.findViewById(R.id.visit_item_contract);
			holder.titleText = (TextView) view.findViewById(R.id.visit_item_title);
			holder.headImage = (ImageView) view.findViewById(R.id.visit_item_head);
			holder.actionButton = (CommonBtn) view.findViewById(R.id.visit_item_btn);	
			holder.editButton = view.findViewById(R.id.visit_item_edit_btn);
			holder.arrowIcon = view.findViewById(R.id.visit_item_arrow_icon);
			holder.verifiedIcon = view.findViewById(R.id.visit_item_v);
			view.setTag(holder);
		}
		else {
			holder = (MyDoctorViewHolder) view.getTag();
		}
		
		if (editable) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.GONE);
		}
		else {
			holder.actionButton.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);			
		}
		
		GetMyDoctorListData.DoctorItemData item = (GetMyDoctorListData.DoctorItemData)getItem(position);
		
		if (editListener != null) {
			holder.editButton.setVisibility(View.VISIBLE);
			holder.editButton.setOnClickListener(new EditDoctorClickListener(this, item));
		}
		else {
			holder.editButton.setVisibility(View.GONE);
		}
		
		// A null item leaves the avatar, text and action handler of a recycled row as they were.
		if (item != null) {
			// cached user info takes precedence over the list data
			String head = UserInfoCache.getInstance().getHeadUrl(item.uid);
			// An empty cached URL falls back to the item's head, and the same rule applies to the
			// display name below.
			String h = Util.isEmpty(head) ? item.head : head;
			try {
				ImageLoader.getInstance().displayImage(holder.headImage, h, AppConfig.avatarLargeSize);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String real_name = UserInfoCache.getInstance().getDisplayName(item.uid);
			String name = Util.isEmpty(real_name) ? item.real_name : real_name;
			holder.nameText.setText(name);
			// Hospital "H" with department "D" gives "H D"; without hospital, "D" gives " D" with
			// a leading space, and neither gives "".
			holder.contractText.setText((Util.isEmpty(item.hospital) ? "" : item.hospital) + 
					(Util.isEmpty(item.department) ? "" : " " + item.department));
			holder.titleText.setText(item.title);
			
			holder.actionButton.setOnClickListener(new DoctorItemClickListener(this, item));
			
			// The badge depends only on the cache's value for this uid, not on the list item. Only
			// a value of 1 shows it.
			int is_v = UserInfoCache.getInstance().isVerified(item.uid);
			if (is_v == 1) {
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.verifiedIcon.setVisibility(View.GONE);
			}
		}
		
		return view;
	}

}
