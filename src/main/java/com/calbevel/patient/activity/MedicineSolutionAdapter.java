/*
 * List adapter that renders each medicine dosing item as a row showing its name, its format and a
 * cycle sentence. getView reuses recycled rows through a view holder kept in the row's tag, then
 * fills the three text views from the item at that position, taking the cycle text from
 * buildSolutionText.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.net.data.GetMedicalRecordMixData;

import java.util.ArrayList;

class MedicineSolutionAdapter extends BaseListAdapter {

	final PersonalRecordActivity activity;
	
	public MedicineSolutionAdapter(PersonalRecordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	private ArrayList solutions = new ArrayList();
	
	/**
	 * Picks the string template by cycle. A cycle of 1 uses the first template with times, 7 uses
	 * the second with times, and any other cycle uses the third with both cycle and times; for
	 * example, cycle 3 with times 2 formats the third template with 3 and 2.
	 */
	public String buildSolutionText(GetMedicalRecordMixData.MedicineSolution.Solution solution) {
		String ret = null;
		if (solution.cycle == 1) {
			ret = activity.getString(R.string.record_meidicine_solution1, solution.times);
		} else if (solution.cycle == 7) {
			ret = activity.getString(R.string.record_meidicine_solution2, solution.times);
		} else {
			ret = activity.getString(R.string.record_meidicine_solution3, solution.cycle, solution.times);
		}
		return ret;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicineSolutionViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.medicine_solution_item_view, null);
			holder = new MedicineSolutionViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.medicine_item_name);
			holder.format = (TextView) convertView.findViewById(R.id.medicine_item_formate);
			holder.cycle = (TextView) convertView.findViewById(R.id.medicine_item_cycle);
			convertView.setTag(holder);
		} else {
			holder = (MedicineSolutionViewHolder) convertView.getTag();
		}
		
		GetMedicalRecordMixData.MedicineSolution.Solution item = (GetMedicalRecordMixData.MedicineSolution.Solution) getItem(position);
		holder.name.setText(item.name);
		holder.format.setText(item.format);
		holder.cycle.setText(buildSolutionText(item));
		
		return convertView;
	}

}
