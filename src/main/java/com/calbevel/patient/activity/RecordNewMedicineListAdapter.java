/*
 * Holds the full medicine list and shows one level of it at a time: top categories, child
 * categories of one category, or the medicines of one child category. Each show method builds a
 * new list from allMedicines, hands it to the base adapter, sets mode and then refreshes, so
 * getView and the listeners read a mode that matches the rows.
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

class RecordNewMedicineListAdapter extends BaseListAdapter {

    private ArrayList<Medicine> allMedicines = new ArrayList<Medicine>();

    final RecordNewMedicineActivity activity;

    public RecordNewMedicineListAdapter(RecordNewMedicineActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Keeps each item of the given category in source order; contains compares with Medicine's
     * equals, so rows merge only where equals reports a match. Every item gets fuck_type 2, not
     * only the kept ones.
     */
    public void showChildCategories(String category) {
        ArrayList<Medicine> list = new ArrayList<Medicine>();
        for (Medicine item : allMedicines) {
            item.fuck_type = 2;
            if (item.category.equals(category) && !list.contains(item)) {
                list.add(item);
            }
        }
        setList(list);
        mode = 2;
        notifyDataSetChanged();
    }

    /**
     * The given list itself becomes the source for all later show calls.
     */
    public void setItems(ArrayList<Medicine> items) {
        allMedicines.clear();
        allMedicines = items;
    }

    public void showCategories() {
        ArrayList<Medicine> list = new ArrayList<Medicine>();
        // Works like showChildCategories without the category filter, and marks every item with
        // fuck_type 1.
        for (Medicine item : allMedicines) {
            item.fuck_type = 1;
            if (!list.contains(item)) {
                list.add(item);
            }
        }
        setList(list);
        mode = 1;

        notifyDataSetChanged();

    }

    /**
     * No de-duplication here: every item of the child category becomes a row.
     */
    public void showMedicines(String childCategory) {
        ArrayList<Medicine> list = new ArrayList<Medicine>();
        for (Medicine item : allMedicines) {
            if (item.child_category.equals(childCategory)) {
                list.add(item);
            }

        }
        setList(list);
        mode = 3;
        notifyDataSetChanged();
    }

    // 1: categories, 2: child categories, 3: medicines
    private int mode;

    /**
     * In the medicine list every row shares one category, so the first row's category leads back
     * to that category's child list.
     */
    public void showFirstCategory() {
        Medicine m = (Medicine) getItem(0);
        showChildCategories(m.category);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view gets a holder stored as its tag, and a reused view gets
        // that holder back, which avoids repeated view lookups.
        RecordNewMedicineViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.medicine_item_view, null);
            viewHolder = new RecordNewMedicineViewHolder(this);
            viewHolder.text = (TextView) convertView.findViewById(R.id.medicine_item_text);
            viewHolder.arrow = convertView.findViewById(R.id.medicine_item_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordNewMedicineViewHolder) convertView.getTag();
        }
        Medicine medicine = (Medicine) getItem(position);

        // The arrow shows only on category levels, where a tap goes deeper; medicine rows show the
        // name and format joined by a space.
        if (mode == 1) {
            viewHolder.text.setText(medicine.category);
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            viewHolder.text.setText(medicine.child_category);
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            viewHolder.text.setText(medicine.name + " " + medicine.format);
            viewHolder.arrow.setVisibility(View.GONE);
        }

        return convertView;
    }
}
