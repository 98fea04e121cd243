/*
 * Holds the full medicine list passed to setMedicines and shows a filtered subset of it, one row
 * per medicine. filterMedicines keeps each medicine whose name, child category or category
 * contains the filter text. It hands the matches to the base adapter's setList, redraws, and shows
 * or hides the owning search activity's empty view. Rows are inflated once and reused through a
 * view holder stored as the view's tag.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.data.Medicine;

import java.util.ArrayList;
import java.util.List;

class MedicineSearchAdapter extends BaseListAdapter {

    /**
     * Unfiltered source list; the rows actually shown are whatever was last passed to setList.
     */
    private ArrayList medicines = new ArrayList();

    final RecordSearchMedicineActivity activity;

    public MedicineSearchAdapter(RecordSearchMedicineActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void filterMedicines(String filter) {
        // A null or empty filter changes nothing: the shown rows and the empty view stay as they
        // were.
        if (filter != null && filter.length() > 0) {
            ArrayList list = new ArrayList();
            for (Object object : medicines) {
                Medicine medicine = (Medicine) object;
                // The substring match is case sensitive, so filter "tab" matches "Metab" but not
                // "TAB". The else-if chain adds a medicine once even when several fields match.
                if (medicine.name.contains(filter)) {
                    list.add(medicine);
                } else if (medicine.child_category.contains(filter)) {
                    list.add(medicine);
                } else if (medicine.category.contains(filter)) {
                    list.add(medicine);
                }
            }
            setList((List) list);
            notifyDataSetChanged();

            if (list.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMedicines(ArrayList list) {
        // The previously stored list object is emptied in place and the new list is kept by
        // reference. Nothing is redrawn until filterMedicines runs.
        medicines.clear();
        medicines = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.medicine_item_view, null);
            viewHolder = new MedicineViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.medicine_item_text);
            viewHolder.arrowView = convertView.findViewById(R.id.medicine_item_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MedicineViewHolder) convertView.getTag();
        }
        Medicine medicine = (Medicine) getItem(position);

        // Row text is the name and the format joined by one space, and the arrow is hidden on
        // every row.
        viewHolder.nameView.setText(medicine.name + " " + medicine.format);
        viewHolder.arrowView.setVisibility(View.GONE);

        return convertView;
    }
}
