/*
 * Holds whichever name array the popup handed it last, primary or secondary, and redraws every
 * cell on each swap.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;

/**
 * Cells of the department grid; the cell whose name equals the popup's current value is shown
 * selected with its icon.
 */
class ListPickerAdapter extends BaseAdapter {

	private final Context context;

	final ListPickerPopup popup;

	private String[] items;

	ListPickerAdapter(Context context, ListPickerPopup popup) {
		this.context = context;
		this.popup = popup;
	}

	/**
	 * Notifying makes the grid redraw all cells; a null array leaves the grid empty, since
	 * getCount then returns 0.
	 */
	final void setItems(String[] items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, LayoutRes.grid_item_grid_picker, null);
		}
		// The null check keeps a null name from matching; the match is by text, so every cell
		// equal to current is marked.
		boolean chosen = items[position] != null && items[position].equals(popup.current);
		TextView text = (TextView)convertView.findViewById(IdRes.text);
		text.setText(items[position]);
		text.setSelected(chosen);
		// Both states are set on every call, so a recycled cell never keeps an old mark; INVISIBLE
		// keeps the icon's space, so all cells lay out alike.
		convertView.findViewById(IdRes.icon).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
