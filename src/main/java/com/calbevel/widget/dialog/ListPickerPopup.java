package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.TextView;

import com.calbevel.patient.net.data.GetConsoleData;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;
import com.calbevel.widget.StyleRes;

/**
 * Grid of the primary departments; a primary with secondary departments swaps the grid to them.
 * A department without secondaries, or a secondary one, is written into target and closes the
 * popup, which then returns to the primary grid.
 */
class ListPickerPopup extends PickerPopup {

	final GetConsoleData.Department[] items;

	final TextView target;

	final String current;

	final ListPickerAdapter adapter;

	/**
	 * The primary department whose secondaries show, or null while the primaries show.
	 */
	GetConsoleData.Department department;

	ListPickerPopup(Context context, String title, GetConsoleData.Department[] items, TextView target, String current) {
		this.items = items;
		this.target = target;
		this.current = current;
		View contentView = View.inflate(context, LayoutRes.view_grid_picker, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(StyleRes.SelectorPopupAnim);
		TextView titleView = (TextView)contentView.findViewById(IdRes.title);
		if (titleView != null) {
			titleView.setText(title);
		}
		GridView grid = (GridView)contentView.findViewById(IdRes.grid);
		adapter = new ListPickerAdapter(context, this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ListPickerItemClickListener(this));
		showPrimary();
	}

	final void showPrimary() {
		department = null;
		String[] names = new String[items == null ? 0 : items.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = items[i].primary_department;
		}
		adapter.setItems(names);
	}

	final void showSecondary(GetConsoleData.Department department) {
		this.department = department;
		adapter.setItems(department.secondary_department);
	}

	@Override
	public void onReset() {
		showPrimary();
	}
}
