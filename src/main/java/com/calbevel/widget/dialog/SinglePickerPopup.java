/*
 * Shows one scrolling wheel of the owner dialog's items, with blank disabled wheels on either side
 * and an optional disabled wheel holding the unit text. The constructor inflates the layout and
 * wires the buttons and wheels, but the main wheel gets its adapter only in bindData, which also
 * fills the title. selectedIndex is the shared selection: bindData seeds it, the scroll and tap
 * listeners update it, and the OK handler reads it.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;

class SinglePickerPopup extends PickerPopup {
	
	final RegisterInfoPickerDialog owner;
	
	private boolean cyclic;
	
	private Context context;
	
	private AbstractWheel wheel;
	
	TextView cancelButton;
	
	TextView okButton;
	
	private TextView titleView;
	
	private View contentView;

	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * initViews and initWheels attach them.
	 */
	OnWheelClickedListener wheelListener = new SinglePickerWheelListener(this);
	
	OnWheelScrollListener scrollListener = new SinglePickerScrollListener(this);
	
	/**
	 * Appended to the chosen item text on OK; null adds nothing.
	 */
	String unit;
	
	/**
	 * Row index of the current choice in owner.items, read by the OK handler.
	 */
	int selectedIndex;
	
	private View.OnClickListener clickListener = new SinglePickerClickListener(this);
	    
    public SinglePickerPopup(RegisterInfoPickerDialog owner, Context context, boolean cyclic, String unit) {
    	this.owner = owner;
    	this.context = context;
    	this.cyclic = cyclic;
    	this.unit = unit;
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_picker_popup_view, null);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.SelectorPopupAnim);
        initViews();
        initWheels();
    }
    
    private void initViews() {
    	cancelButton = (TextView) contentView.findViewById(R.id.picker_popup_cancel);
		cancelButton.setOnClickListener(clickListener);
		okButton = (TextView) contentView.findViewById(R.id.picker_popup_ok);
		okButton.setOnClickListener(clickListener);
		titleView = (TextView) contentView.findViewById(R.id.picker_popup_title);
    }
    
    @Override
    public void onReset() {
    	
    }
    
    /**
     * Looks for the owner's hint among the items by exact equals and starts the wheel there; with
     * a null hint or no match it starts at row 0. For items {"A","B","C"} and hint "C" the wheel
     * opens on row 2.
     */
    public void bindData() {
    	titleView.setText(owner.title);
    	int i = 0;
    	if (owner.hint != null) {
	    	for (int index = 0; index < owner.items.length; index++) {
	    		if (owner.items[index].equals(owner.hint)) {
	    			i = index;
	    			break;
	    		}
	    	}
    	}
    	wheel.setViewAdapter(new ArrayWheelAdapter(context, owner.items));
    	// Set here as well, because otherwise selectedIndex only changes when the scroll
    	// listener's onScrollingFinished() runs.
    	selectedIndex = i;
    	wheel.setCurrentItem(i);
    }
    
    /**
     * The main wheel shows five rows and cycles only if requested; the side wheels each hold one
     * empty string and are disabled, acting as fixed padding.
     */
    public void initWheels() {
    	wheel = (AbstractWheel) contentView.findViewById(R.id.single_picker_popup_wheel);
    	wheel.setCyclic(cyclic);
    	wheel.setVisibleItems(5);
    	wheel.addScrollingListener(scrollListener);
    	wheel.addClickingListener(wheelListener);
    	
    	String[] strings = {""};
    	AbstractWheel wheelLeft = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_left);
    	wheelLeft.setEnabled(false);
    	wheelLeft.setViewAdapter(new ArrayWheelAdapter(context, strings));
    	wheelLeft.setVisibleItems(5);
    	
    	AbstractWheel wheelRight = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_right);
    	wheelRight.setEnabled(false);
    	wheelRight.setViewAdapter(new ArrayWheelAdapter(context, strings));
    	wheelRight.setVisibleItems(5);
    	
    	// The unit wheel shows the unit as a single disabled row; without a unit it is set to GONE
    	// so it takes no space in the layout.
    	if (!Util.isEmpty(unit)) {
	    	AbstractWheel wheelUnit = (AbstractWheel) contentView.findViewById(R.id.single_picker_popup_unit_wheel);
	    	wheelUnit.setEnabled(false);
	    	wheelUnit.setViewAdapter(new ArrayWheelAdapter(context, new String[]{unit}));
	    	wheelUnit.setVisibleItems(5);
    	} else {
    		contentView.findViewById(R.id.single_picker_popup_unit_wheel).setVisibility(View.GONE);
    	}
    }
}
