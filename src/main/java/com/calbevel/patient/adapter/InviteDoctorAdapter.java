/*
 * Lists invitable doctors with a check icon each and tracks which doctor uids are selected in a
 * HashSet. Loading doctors through setArray or addDoctorItems marks each of them selected before
 * the items reach the base adapter. toggleSelection changes membership and redraws, refusing to
 * leave the set empty. getSelectedUids joins the chosen uids with commas for the caller.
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
import com.calbevel.patient.net.data.GetInviteDoctorListData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.util.NumberFormatter;

import java.util.HashSet;
import java.util.Iterator;

public class InviteDoctorAdapter extends BaseListAdapter {

	/**
	 * Holds uid strings. getView reads it to pick the check icon, so a row's checked look always
	 * follows this set rather than the recycled view's last state.
	 */
	private HashSet selectedUids = new HashSet();
	
	public InviteDoctorAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Joins in HashSet iteration order, so the sequence is not tied to list order. Uids "3" and
	 * "7" give "3,7" or "7,3", and an empty set gives "".
	 */
	public String getSelectedUids() {
		StringBuilder sb = new StringBuilder();
		Iterator iter = selectedUids.iterator();
		while (iter.hasNext()) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			sb.append((String) iter.next());
		}
		return sb.toString();
	}
	
	// every doctor in a new list starts out selected
	public void addDoctorItems(GetInviteDoctorListData.InviteDoctorItem[] doctors) {
		for (GetInviteDoctorListData.InviteDoctorItem item : doctors) {
			// The set is added to, not cleared, so uids selected from arrays loaded earlier stay
			// in it and appear in getSelectedUids.
			selectedUids.add(item.uid);
		}
		
		// Calls the base implementation directly, because this class's own setArray override
		// routes back into addDoctorItems and would otherwise recurse.
		super.setArray(doctors);
	}
	
	@Override
	public void setArray(Object[] items) {
		// Every array set on this adapter goes through the select-all step. An array that is not
		// InviteDoctorItem[] fails the cast with a ClassCastException.
		addDoctorItems((GetInviteDoctorListData.InviteDoctorItem[]) items);
	}
	
	// the last selected doctor cannot be deselected
	public boolean toggleSelection(String uid) {
		
		// With {"1","2"}, toggling "1" removes it and returns true. Toggling "2" next returns
		// false without a redraw, since it is the only one left.
		if (selectedUids.contains(uid)) {
			if (selectedUids.size() == 1) {
				return false;
			}
			selectedUids.remove(uid);
		}
		else {
			selectedUids.add(uid);
		}
		
		// Redraws all rows so the check icons reflect the new set.
		this.notifyDataSetChanged();
		
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		InviteDoctorViewHolder holder = null;
		if (view == null) {
			holder = new InviteDoctorViewHolder(this);
			view = View.inflate(context, R.layout.doctor_invite_item, null);
			holder.couponLayout = view.findViewById(R.id.doctor_invite_received_coupon);
			holder.couponText = (TextView) view.findViewById(R.id.doctor_invite_txt_coupon); 
			holder.nameText = (TextView) view.findViewById(R.id.doctor_invite_item_name_doc);
			holder.titleText = (TextView) view.findViewById(R.id.doctor_invite_item_title);
			holder.contractText = (TextView) view.findViewById(R.id.doctor_invite_item_contract);
			holder.briefText = (TextView) view.findViewById(R.id.doctor_invite_item_briefinfo);
			holder.headImage = (ImageView) view.findViewById(R.id.doctor_invite_item_header);
			holder.checkIcon = (ImageView) view.findViewById(R.id.doctor_invite_item_picker);
			view.setTag(holder);
 		}
		else {
			holder = (InviteDoctorViewHolder) view.getTag();
		}
		
		GetInviteDoctorListData.InviteDoctorItem item = (GetInviteDoctorListData.InviteDoctorItem) getItem(position);
		
		try {
			ImageLoader.getInstance().displayImage(holder.headImage, item.head, AppConfig.avatarLargeSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.nameText.setText(item.real_name);
		holder.titleText.setText(item.title);
		// Hospital is followed by two spaces even without a department: "H" alone gives "H  ". The
		// line is hidden when NumberFormatter.isBlank reports the result blank.
		StringBuilder sb = new StringBuilder();
		if (!Util.isEmpty(item.hospital)) {
			sb.append(item.hospital);
			sb.append("  ");
		}
		if (!Util.isEmpty(item.department)) {
			sb.append(item.department);				
		}
		if (NumberFormatter.isBlank(sb.toString())) {
			holder.contractText.setVisibility(View.GONE);
		}
		else {
			holder.contractText.setVisibility(View.VISIBLE);
			holder.contractText.setText(sb.toString());
		}
		if (NumberFormatter.isBlank(item.resume)) {
			holder.briefText.setVisibility(View.GONE);
		}
		else {
			holder.briefText.setVisibility(View.VISIBLE);
			holder.briefText.setText(item.resume);
		}
		if (selectedUids.contains(item.uid)) {
			holder.checkIcon.setImageResource(R.drawable.check_box_check);
		}
		else {
			holder.checkIcon.setImageResource(R.drawable.check_box_uncheck);
		}
		
		// Only the first coupon's price is shown. A non-null but empty coupon_list would throw on
		// index 0.
		if (item.coupon_list != null) {
			holder.couponLayout.setVisibility(View.VISIBLE);
			holder.couponText.setText(context.getString(R.string.coupon_txt, item.coupon_list[0].price));
		}
		else {
			holder.couponLayout.setVisibility(View.GONE);
		}
		
		return view;
	}

}
