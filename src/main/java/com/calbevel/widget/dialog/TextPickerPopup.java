/*
 * Builds a row of vertical wheels, one per item array, between two flexible blank spacer wheels,
 * under a title and cancel and OK buttons. wheels and adapters are parallel lists indexed like the
 * item arrays, and the OK listener and the by-wheel methods look entries up by that index. The
 * spacers are never added to those lists, so they do not shift wheel numbering.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.calbevel.patient.R;

import java.util.ArrayList;
import java.util.List;

class TextPickerPopup extends PickerPopup {

	/**
	 * Raw lists holding WheelVerticalView and ArrayWheelAdapter entries; callers cast on read.
	 */
	List wheels;

	List adapters;

	private TextView cancelButton;

	private TextView okButton;

	private TextView titleView;

	TextPickerPopup(Context context, TextPickerCallback callback, String title, String[][] items) {
		View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_text_picker, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.SelectorPopupAnim);

		LinearLayout container = (LinearLayout) contentView.findViewById(R.id.picker_wheels_container);

		wheels = new ArrayList(items.length);
		adapters = new ArrayList(items.length);
		for (int i = 0; i < items.length; i++) {
			ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, items[i]);
			adapters.add(adapter);

			WheelVerticalView wheel = new WheelVerticalView(context);
			wheels.add(wheel);
			wheel.setViewAdapter(adapter);
			wheel.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.px88));
			wheel.setCyclic(false);
			wheel.setVisibleItems(4);
			// Real wheels wrap their content width; the spacers created below take the leftover
			// width.
			LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.gravity = Gravity.CENTER_VERTICAL;
			wheel.setLayoutParams(layout);
			container.addView(wheel);
		}
		
		// Spacers are inserted after the loop, first at 0 and then at the end, giving for two
		// wheels the child order spacer, wheel 0, wheel 1, spacer; with equal weight 1 they split
		// the leftover width and centre the wheels.
		container.addView(createSpacer(context), 0);
		container.addView(createSpacer(context), container.getChildCount());
		
		cancelButton = (TextView) contentView.findViewById(R.id.picker_popup_cancel);
		cancelButton.setOnClickListener(new TextPickerCancelListener(this));
		okButton = (TextView) contentView.findViewById(R.id.picker_popup_ok);
		okButton.setOnClickListener(new TextPickerOkListener(this, callback, items));
		titleView = (TextView) contentView.findViewById(R.id.picker_popup_title);
		titleView.setText(title);
	}
	
	/**
	 * Spacer wheel: a single empty row, with the same height and visible row count as the real
	 * wheels, zero base width and weight 1.
	 */
	private WheelVerticalView createSpacer(Context context) {
		WheelVerticalView wheel = new WheelVerticalView(context);
		String[] strings = {""};
		wheel.setViewAdapter(new ArrayWheelAdapter(context, strings));
		wheel.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.px88));
		wheel.setCyclic(false);
		wheel.setVisibleItems(4);
		LayoutParams layout = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER_VERTICAL;
		layout.weight = 1.0f;
		wheel.setLayoutParams(layout);
		return wheel;
	}
	
	public int getSelectedIndex(int byWheel) {
		return (byWheel >= 0 && byWheel < adapters.size() && adapters.get(byWheel) != null) ? ((ArrayWheelAdapter)adapters.get(byWheel)).getItemsCount() : 0;
	}
	
	@Override
	public void onReset() {
		
	}

	/**
	 * Moves the wheel only when both the wheel index and the row index are in range; otherwise
	 * does nothing.
	 */
	public void setSelectedIndex(int byWheel, int index) {
		if (byWheel >= 0 && byWheel < wheels.size() && wheels.get(byWheel) != null
				&& ((WheelVerticalView)wheels.get(byWheel)).getViewAdapter() != null) {
			WheelVerticalView wheel = (WheelVerticalView)wheels.get(byWheel);
			if (index >= 0 && index < wheel.getViewAdapter().getItemsCount()) {
				wheel.setCurrentItem(index);
			}
		}
	}

	/**
	 * Ignores a null or empty item and a bad wheel index; each matching row is set in turn, so
	 * with duplicate texts the last match ends selected, and no match leaves the wheel where it
	 * was.
	 */
	public void selectByText(int byWheel, String item) {
		if (byWheel >= 0 && byWheel < wheels.size() && wheels.get(byWheel) != null
				&& ((WheelVerticalView)wheels.get(byWheel)).getViewAdapter() != null && item != null && item.length() > 0) {
			WheelVerticalView wheel = (WheelVerticalView)wheels.get(byWheel);
			ArrayWheelAdapter adapter = (ArrayWheelAdapter)wheel.getViewAdapter();
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				if (item.equals(adapter.getItemText(i))) {
					wheel.setCurrentItem(i);
				}
			}
		}
	}
}
