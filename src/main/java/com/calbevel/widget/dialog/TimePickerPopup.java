/*
 * Shows date and time wheels chosen by a flag byte over one inflated layout, starting at a given
 * time. The constructor stores the owner, flags and start time, then initViews wires the buttons
 * and bindWheels sets up each flagged wheel; unflagged wheel fields stay null, and the OK handler
 * skips null wheels. The scroll and tap listeners call updateDayWheel so the day list follows the
 * month. calendar is the result object the OK handler fills and passes on; it starts at
 * construction time, not at the given start time.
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
import com.calbevel.patient.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class TimePickerPopup extends PickerPopup {

	AbstractWheel yearWheel;
	
	AbstractWheel monthWheel;
	
	AbstractWheel dayWheel;
	
	AbstractWheel hourWheel;
	
	private AbstractWheel colonWheel;
	
	AbstractWheel minuteWheel;
	
	TextView cancelButton;
	
	TextView okButton;
	
	private TextView titleView;

	OnWheelClickedListener wheelListener = new TimePickerWheelListener(this);
	
	OnWheelScrollListener scrollListener = new TimePickerScrollListener(this);
	
	/**
	 * Bit mask of wheels to show; for example 0x38 sets hour, colon and minute for an hour:minute
	 * picker.
	 */
	private byte flags = 0;
	
	private View contentView;
	
	/**
	 * Start time in milliseconds, used only by bindWheels to place each wheel.
	 */
	private long time;
	
	Calendar calendar;
	
	Context context;
	
	final TimePicker owner;
	
	private View.OnClickListener clickListener = new TimePickerClickListener(this);
    
    /**
     * 
     * @param owner 挂载对象
     * @param context
     * @param flags BIT00-年; BIT01-月; BIT02-日; BIT03-小时; BIT04-冒号; BIT05-分钟
     */
    public TimePickerPopup(TimePicker owner, Context context, byte flags, long time) {
    	this.owner = owner;
    	this.context = context;
    	this.flags = flags;
    	calendar = Calendar.getInstance();
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_picker_popup_view, null);
        // A time of 0 means start from the current moment.
        if (time == 0) {
        	this.time = System.currentTimeMillis();
        }
        else {
        	this.time = time;
        }
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.SelectorPopupAnim);
        // bindWheels looks wheels up in contentView, so the layout must be inflated before this
        // call.
        initViews();
        bindWheels();
    }
    
    /**
     * Rebuilds the day list from the month wheel's current row and clamps the day; acts only when
     * the month wheel itself changed and both wheels exist, so events from other wheels are
     * ignored.
     */
    final void updateDayWheel(AbstractWheel wheel) {
    	if (dayWheel != null && monthWheel != null) {
    		if (wheel == monthWheel) {
    			/**
    			 * 更新天的wheel
    			 */
    			int month = monthWheel.getCurrentItem();
    			// Only the month index is passed, so the day list depends on the month alone.
    			String[] days = CalendarUtil.getDaysOfMonth(month);
    			dayWheel.setViewAdapter(new ArrayWheelAdapter(context, days));
    			// A day past the new month's end moves to its last day rather than into the next month.
    			if (dayWheel.getCurrentItem() >= days.length) {
    				// For example, row 30 in a month with 30 entries becomes row 29.
    				dayWheel.setCurrentItem(days.length - 1);
    			}
    		}
    	}
    }
    
    private void initViews() {
    	cancelButton = (TextView) contentView.findViewById(R.id.picker_popup_cancel);
		cancelButton.setOnClickListener(clickListener);
		okButton = (TextView) contentView.findViewById(R.id.picker_popup_ok);
		okButton.setOnClickListener(clickListener);
		titleView = (TextView) contentView.findViewById(R.id.picker_popup_title);
		titleView.setText(R.string.select_time);
    }
    
    @Override
    public void onReset() {
    	
    }
    
    /**
     * Each flagged wheel is looked up by id, made visible, given its adapter and five visible
     * rows, hooked to the shared listeners and moved to the start time's value; unflagged wheels
     * keep the layout's own visibility.
     */
    public void bindWheels() {
    	// This local calendar holds the start time and is separate from the result field of the
    	// same name.
    	Calendar calendar = Calendar.getInstance(Locale.getDefault());
    	calendar.setTime(new Date(time));
    	String[] strings = null;
    	if ((flags & 0x1) == 0x1) {
	    	yearWheel = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_year);
	    	yearWheel.setVisibility(View.VISIBLE);
	    	strings = CalendarUtil.getYearsTillNow(false);
	    	yearWheel.setCyclic(true);
	    	yearWheel.setViewAdapter(new ArrayWheelAdapter(context, strings));
	    	yearWheel.setVisibleItems(5);
	    	yearWheel.addScrollingListener(scrollListener);
	    	yearWheel.addClickingListener(wheelListener);
	    	// Counts back from the last year entry by the years between now and the start time:
	    	// with 50 entries and a start three years ago the index is 46. Out-of-range results,
	    	// such as a start after the current year, fall back to the last entry.
	    	int yearIndex = strings.length - 1 - (Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
	    	yearWheel.setCurrentItem(yearIndex >= 0 && yearIndex < strings.length ? yearIndex : strings.length - 1);
    	}
    	
    	if ((flags & 0x2) == 0x2) {
	    	monthWheel = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_month);
	    	monthWheel.setVisibility(View.VISIBLE);
	    	monthWheel.setCyclic(true);
	    	monthWheel.setViewAdapter(new ArrayWheelAdapter(context, CalendarUtil.TIME_MONTHS));
	    	monthWheel.setVisibleItems(5);
	    	monthWheel.addScrollingListener(scrollListener);
	    	monthWheel.addClickingListener(wheelListener);
	    	monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
    	}
    	
    	// The day wheel is bound after the month wheel so it can take that month's day list;
    	// without a month wheel it uses the fixed TIME_DAYS list.
    	if ((flags & 0x4) == 0x4) {
	    	dayWheel = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_day);
	    	dayWheel.setVisibility(View.VISIBLE);
	    	dayWheel.setViewAdapter(new ArrayWheelAdapter(context, monthWheel != null
	    			? CalendarUtil.getDaysOfMonth(monthWheel.getCurrentItem()) : CalendarUtil.TIME_DAYS));
	    	dayWheel.setCyclic(true);
	    	dayWheel.setVisibleItems(5);
	    	dayWheel.addScrollingListener(scrollListener);
	    	dayWheel.addClickingListener(wheelListener);
	    	// Day rows start at 0 for day 1, so the calendar's day is reduced by one.
	    	dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    	}
    	
    	if ((flags & 0x8) == 0x8) {
	    	hourWheel = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_hour);
	    	hourWheel.setVisibility(View.VISIBLE);
	    	hourWheel.setViewAdapter(new ArrayWheelAdapter(context, CalendarUtil.TIME_HOURS));
	    	hourWheel.setCyclic(true);
	    	hourWheel.setVisibleItems(5);
	    	hourWheel.addScrollingListener(scrollListener);
	    	hourWheel.addClickingListener(wheelListener);
	    	// Hour of day 0 to 23, like minute 0 to 59 below, is used directly as the row index.
	    	hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
    	}
    	
    	if ((flags & 0x10) == 0x10) {
	    	colonWheel = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_colon);
	    	// The colon wheel is disabled but still gets the listeners; updateDayWheel ignores it
	    	// because it is not the month wheel.
	    	colonWheel.setEnabled(false);
	    	colonWheel.setVisibility(View.VISIBLE);
	    	colonWheel.setViewAdapter(new ArrayWheelAdapter(context, new String[]{":"}));
	    	colonWheel.setVisibleItems(5);
	    	colonWheel.addScrollingListener(scrollListener);
	    	colonWheel.addClickingListener(wheelListener);
    	}
    	
    	if ((flags & 0x20) == 0x20) {
	    	minuteWheel = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_minute);
	    	minuteWheel.setVisibility(View.VISIBLE);
	    	minuteWheel.setViewAdapter(new ArrayWheelAdapter(context, CalendarUtil.TIME_MINUTES));
	    	minuteWheel.setCyclic(true);
	    	minuteWheel.setVisibleItems(5);
	    	minuteWheel.addScrollingListener(scrollListener);
	    	minuteWheel.addClickingListener(wheelListener);
	    	minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
    	}
    	
    	// The left and right wheels always get one empty row as padding, whatever the flags.
    	strings = new String[]{""};
    	AbstractWheel wheelLeft = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_left);
    	wheelLeft.setViewAdapter(new ArrayWheelAdapter(context, strings));
    	wheelLeft.setVisibleItems(5);
    	
    	AbstractWheel wheelRight = (AbstractWheel) contentView.findViewById(R.id.time_picker_popup_wheel_right);
    	wheelRight.setViewAdapter(new ArrayWheelAdapter(context, strings));
    	wheelRight.setVisibleItems(5);
    }
}
