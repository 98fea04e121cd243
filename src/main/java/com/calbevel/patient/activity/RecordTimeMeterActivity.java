package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;

import java.util.Calendar;
import java.util.regex.Pattern;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

/**
 * Editor for the time and dose of one medicine intake. "record.time" comes in as epoch millis,
 * either as a long or as the decimal text DateUtil.format(long) makes; "record.meter" is the dose
 * text and "record.unit" its unit. Confirm returns RESULT_OK with "record.time" (long epoch millis:
 * the day of the given time at the chosen hour and minute) and "record.meter" (the dose text).
 */
public class RecordTimeMeterActivity extends AppActivity {

	EditText editText;
	View confirmButton;
	AbstractWheel hourWheel;
	AbstractWheel minuteWheel;
	int selectedHour;
	int selectedMinute;

	/**
	 * Put into an empty dose field by the minus and plus buttons.
	 */
	String defaultValue = "1";
	/**
	 * Last dose text that matched pattern; a non-matching edit is rolled back to it.
	 */
	String lastValue = "";
	/**
	 * Empty, or up to four digits with up to three decimals, so any non-empty match parses as a
	 * float: "12", "0.5", "2." match, "." and "1.2.3" do not.
	 */
	Pattern pattern = Pattern.compile("(\\d{1,4}(\\.\\d{0,3})?)?");

	private Calendar calendar;
	private String meter;
	private String unit;

	private TextWatcher textWatcher = new TimeMeterTextWatcher(this);
	private OnWheelClickedListener wheelClickedListener = new TimeMeterWheelChangeListener(this);
	private OnWheelScrollListener wheelScrollListener = new TimeMeterWheelScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is already set while the base onCreate runs.
		tag = "RecordTimeMeterActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_time_meter);

		readIntent();
		initTitle();
		initViews();
	}

	/**
	 * A missing or unreadable time leaves the current time.
	 */
	private void readIntent() {
		calendar = Calendar.getInstance();
		Intent intent = getIntent();
		Object time = intent.getExtras() != null ? intent.getExtras().get("record.time") : null;
		if (time instanceof Long) {
			calendar.setTimeInMillis((Long) time);
		} else if (time instanceof String) {
			try {
				calendar.setTimeInMillis(Long.parseLong((String) time));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		selectedMinute = calendar.get(Calendar.MINUTE);
		meter = intent.getStringExtra("record.meter");
		unit = intent.getStringExtra("record.unit");
	}

	private void initTitle() {
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.record_time_meter_title);
		title.setLeftText(R.string.back);
		title.setCenterText(R.string.select_time);
	}

	private void initViews() {
		hourWheel = (AbstractWheel) findViewById(R.id.record_time_meter_hour);
		hourWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setVisibleItems(5);
		hourWheel.setCurrentItem(selectedHour);
		hourWheel.addScrollingListener(wheelScrollListener);
		hourWheel.addClickingListener(wheelClickedListener);

		minuteWheel = (AbstractWheel) findViewById(R.id.record_time_meter_minute);
		minuteWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setVisibleItems(5);
		minuteWheel.setCurrentItem(selectedMinute);
		minuteWheel.addScrollingListener(wheelScrollListener);
		minuteWheel.addClickingListener(wheelClickedListener);

		TextView unitView = (TextView) findViewById(R.id.record_time_meter_unit);
		unitView.setText(unit);

		confirmButton = findViewById(R.id.record_time_meter_confirm);
		findViewById(R.id.record_time_meter_minus).setOnClickListener(new TimeMeterMinusClick(this));
		findViewById(R.id.record_time_meter_plus).setOnClickListener(new TimeMeterPlusClick(this));

		editText = (EditText) findViewById(R.id.record_time_meter_value);
		// The watcher is attached first, so the dose below is checked like any edit: it sets
		// lastValue and the confirm state, and a dose that does not match becomes empty.
		editText.addTextChangedListener(textWatcher);
		editText.setText(meter == null ? "" : meter);
		Util.anchorEditText(editText);
	}

	public void onConfirm(View view) {
		calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
		calendar.set(Calendar.MINUTE, selectedMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent data = new Intent();
		data.putExtra("record.time", calendar.getTimeInMillis());
		data.putExtra("record.meter", editText.getText().toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listeners added in initViews.
		editText.removeTextChangedListener(textWatcher);
		hourWheel.removeScrollingListener(wheelScrollListener);
		hourWheel.removeClickingListener(wheelClickedListener);
		minuteWheel.removeScrollingListener(wheelScrollListener);
		minuteWheel.removeClickingListener(wheelClickedListener);
	}
}
