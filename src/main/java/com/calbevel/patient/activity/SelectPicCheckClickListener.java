/*
 * Toggles one picture's checked state when its check icon is tapped. The choice is tracked in the
 * activity's selectedIds list and capped at maxCount. The cursor id and the row view are fixed
 * when the adapter creates the listener, and the row's holder supplies the icon to update. After
 * each tap the activity's hint is refreshed.
 */
package com.calbevel.patient.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.widget.ToastUtil;

class SelectPicCheckClickListener implements View.OnClickListener {

    final long cursorId;
    final SelectPicCursorAdapter adapter;
    final View itemView;
    
    SelectPicCheckClickListener(SelectPicCursorAdapter adapter, View view, long id)
    {
        cursorId = id;
        this.adapter = adapter;
        itemView = view;
    }
    
    @Override
    public void onClick(View v)
    {
        // The holder is read from the row view at click time; a row without one is ignored.
        SelectPicViewHolder holder = (SelectPicViewHolder) itemView.getTag();
        if (holder == null)
            return;
        
        // contains autoboxes the id, and remove is given a Long so the list removes by value
        // instead of treating the id as an index.
        if (adapter.activity.selectedIds.contains(cursorId)) {
            adapter.activity.selectedIds.remove(Long.valueOf(cursorId));
            holder.checkBox.setImageResource(R.drawable.icon_multi_uncheck);
        } else {
            // Below the cap the id is added. Exactly at the cap, a centered long toast with
            // maxCount in its text is shown and nothing is added; with maxCount 9 and 9 ids
            // selected, a tenth tap only shows the toast.
            if (adapter.activity.selectedIds.size() < adapter.activity.maxCount) {
                adapter.activity.selectedIds.add(Long.valueOf(cursorId));
                holder.checkBox.setImageResource(R.drawable.icon_multi_check);
            } else if (adapter.activity.selectedIds.size() == adapter.activity.maxCount) {
                Toast toast = ToastUtil.show(
                        adapter.activity.getApplicationContext(),
                        adapter.activity.getString(
                                R.string.select_pic_max, Integer.valueOf(adapter.activity.maxCount)),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        // Runs on every tap, including a refused one.
        adapter.activity.updateHint();
    }
}
