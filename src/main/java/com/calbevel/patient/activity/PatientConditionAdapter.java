/*
 * List adapter for selectable patient conditions, where an item's choose value of 1 marks it as
 * chosen. toggleChoose flips that flag and redraws the list. getView puts the activity's checked
 * or unchecked icon to the left of the name, and getChosenConditions collects the flagged items.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.data.PatientCondition;

import java.util.ArrayList;
import java.util.List;

class PatientConditionAdapter extends BaseListAdapter {
	
	final PatientConditionActivity activity;
	
	public PatientConditionAdapter(PatientConditionActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	/**
	 * Walks the whole item list in order and returns a new list of the items with choose 1, or an
	 * empty list when none are chosen.
	 */
	public ArrayList getChosenConditions() {
		ArrayList items = new ArrayList();
		List patientConditions = getItems();
		for (int i = 0; i < patientConditions.size(); i++) {
			PatientCondition item = (PatientCondition) patientConditions.get(i);
			if (item.choose == 1) {
				items.add(item);
			}
		}
		return items;
	}
	
	/**
	 * Any value other than 1 counts as unchosen, so toggling sets it to 1; notifyDataSetChanged
	 * makes getView redraw the icons.
	 */
	public void toggleChoose(int position) {
		PatientCondition item = (PatientCondition) getItem(position);
		if (item.choose == 1) {
			item.choose = 0;
		} else {
			item.choose = 1;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatientConditionViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.patient_condition_item_view, null);
			holder = new PatientConditionViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.patient_condition_item_text);
			convertView.setTag(holder);
		} else {
			holder = (PatientConditionViewHolder) convertView.getTag();
		}
		
		PatientCondition item = (PatientCondition) getItem(position);
		holder.text.setText(item.name);
		if (item.choose == 1) {
			holder.text.setCompoundDrawables(activity.checkedIcon, null, null, null);
		} else {
			holder.text.setCompoundDrawables(activity.uncheckedIcon, null, null, null);
		}
		
		return convertView;
	}

}
