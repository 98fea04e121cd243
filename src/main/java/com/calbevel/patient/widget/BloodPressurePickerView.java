/*
 * Presents a blood-pressure picker built from wheels inflated from a layout: one wheel for the
 * high value, one for the low value, a fixed unit label, and a disabled blank wheel. Both value
 * wheels use numeric adapters over 0 to 300. The getters and setters convert between a pressure
 * value and a wheel position through the matching adapter. Every constructor runs the same
 * initialisation, so the wheels start at 125 and 80.
 */
package com.calbevel.patient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.R;

public class BloodPressurePickerView extends FrameLayout {
    /**
     * Has a single entry, so the unit wheel always shows one label.
     */
    private static final String[] UNIT_LABELS = new String[]{"mmHg"};
    private AbstractWheel highWheel;
    private AbstractWheel lowWheel;
    private AbstractWheel unitWheel;
    private TextView titleView;
    private NumericWheelAdapter highAdapter;
    private NumericWheelAdapter lowAdapter;


    public BloodPressurePickerView(Context context) {
        super(context);
        initView(context);
    }

    public BloodPressurePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BloodPressurePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_blood_pressure_picker, this);
        titleView = (TextView) view.findViewById(R.id.blood_pressure_title);
        String[] blankLabel = new String[]{""};
        // Holds one blank item and is disabled, so it takes space in the layout but offers no
        // choice.
        AbstractWheel pmWheel = (AbstractWheel) view.findViewById(R.id.time_picker_popup_wheel_left);
        pmWheel.setViewAdapter(new ArrayWheelAdapter(context, blankLabel));
        pmWheel.setEnabled(false);

        highWheel = (AbstractWheel) view.findViewById(R.id.wheel_first_value);
        highAdapter = new NumericWheelAdapter(context, 0, 300);
        highWheel.setViewAdapter(highAdapter);
        // Must run after the adapter is set, because the setter looks the value up in highAdapter.
        setCurrentHighPressure(125);
        lowWheel = (AbstractWheel) view.findViewById(R.id.wheel_second_value);
        lowAdapter = new NumericWheelAdapter(context, 0, 300);
        lowWheel.setViewAdapter(lowAdapter);
        setCurrentLowPressure(80);
        unitWheel = (AbstractWheel) view.findViewById(R.id.wheel_unit);
        unitWheel.setViewAdapter(new ArrayWheelAdapter(context, UNIT_LABELS));
    }

    public int getCurrentHighPressure() {
        // Reads the text shown at the current wheel position and parses it back into an int,
        // passing 125 as the fallback to match the starting value.
        CharSequence item = highAdapter.getItemText(highWheel.getCurrentItem());
        return NumberUtil.parseInt(item == null ? null : item.toString(), 125);
    }

    public int getCurrentLowPressure() {
        CharSequence item = lowAdapter.getItemText(lowWheel.getCurrentItem());
        return NumberUtil.parseInt(item == null ? null : item.toString(), 80);
    }

    /**
     * The adapter maps the pressure to a wheel position, so the result depends on its indexOf for
     * the 0 to 300 range.
     */
    public void setCurrentHighPressure(int pressure) {
        int index = highAdapter.indexOf(pressure);
        highWheel.setCurrentItem(index);
    }

    public void setCurrentLowPressure(int pressure) {
        int index = lowAdapter.indexOf(pressure);
        lowWheel.setCurrentItem(index);
    }
}
