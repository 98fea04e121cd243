/*
 * List adapter over PatientCondition items for a multi-select list, where an item's choose field
 * equal to 1 marks it as chosen. A tap flips that field through toggleChoose and redraws the list.
 * getView shows the owning fragment's checked or unchecked icon. getChosenConditions collects the
 * chosen items for the fragment's patient type string.
 */
package com.calbevel.patient.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.data.PatientCondition;

import java.util.ArrayList;
import java.util.List;

class ConditionAdapter
        extends BaseListAdapter {
    final PatientConditionFragment fragment;

    public ConditionAdapter(PatientConditionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }


    /**
     * Builds a new list in item order; it is empty when no item has choose equal to 1.
     */
    public ArrayList getChosenConditions() {
        ArrayList result = new ArrayList();
        for (PatientCondition condition : (List<PatientCondition>) getItems()) {
            if (condition.choose == 1) {
                result.add(condition);
            }
        }
        return result;
    }

    public void toggleChoose(int pos) {
        PatientCondition condition = (PatientCondition) getItem(pos);
        // Any value other than 1, such as 0 or 2, counts as unchosen and becomes 1.
        if (condition.choose == 1) {
            condition.choose = 0;
        } else {
            condition.choose = 1;
        }
        // Redraws every row so its icon matches the new value.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionViewHolder holder;
        View view = convertView;

        // A row is inflated only when no recycled view is passed in; the holder kept in the view's
        // tag avoids findViewById on reuse.
        if (convertView == null) {
            view = View.inflate(context,
                    R.layout.patient_condition_item_view, null);
            holder = new ConditionViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.patient_condition_item_text);
            view.setTag(holder);
        } else {
            holder = (ConditionViewHolder) view.getTag();
        }

        PatientCondition condition = (PatientCondition) getItem(position);
        holder.nameText.setText(condition.name);
        // The fragment's icons need bounds already set, because setCompoundDrawables draws with
        // each drawable's existing bounds.
        if (condition.choose == 1) {
            holder.nameText.setCompoundDrawables(this.fragment.checkedIcon, null, null, null);
        } else {
            holder.nameText.setCompoundDrawables(this.fragment.uncheckedIcon, null, null, null);
        }

        return view;
    }
}
