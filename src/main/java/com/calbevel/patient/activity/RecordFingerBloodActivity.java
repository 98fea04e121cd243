/*
 * Screen for recording one finger-blood reading: its value, a type, a note and a time. The caller
 * must pass the type extra; without it, onCreate finishes with RESULT_CANCELED before any view is
 * set up. The calendar field holds the reading time, and onSave refuses times after now. In custom
 * mode the label can take its type from a cyclic wheel. The entered value passes through
 * parseInputData, which accepts 1.1 to 40, before the record goes to FingerBloodRecordManager.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.chat.FingerBloodRecordManager;
import com.calbevel.patient.data.FingerBloodRecordsData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.StatusPicker;
import com.calbevel.widget.dialog.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class RecordFingerBloodActivity extends AppActivity
{	
	private TextView typeView;
	private EditText dataInput;
	private EditText infoInput;
	TextView timeView;
	CommonBtn saveButton;
	private antistatic.spinnerwheel.AbstractWheel typeWheel;
	
	private String[] typeNames;
	private FingerBloodRecordsData record;
	private StatusPicker errorDialog;

	private TimePicker timeDialog;
	Calendar calendar;
	
	/**
	 * The listener instances are kept in fields so that onDestroy can detach exactly the ones
	 * initViews attached.
	 */
	antistatic.spinnerwheel.OnWheelClickedListener wheelChangedListener = new RecordFingerBloodWheelChangeListener(this);
	
	antistatic.spinnerwheel.OnWheelScrollListener wheelScrollListener = new RecordFingerBloodWheelScrollListener(this);

	private boolean isCustom = false;
	
	private TextWatcher textWatcher = new RecordFingerBloodDataWatcher(this);
	
	/**
	 * This is the text that parseInputData parses; no method in this class assigns it.
	 */
	String inputText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		tag = "RecordFingerBloodActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_finger_blood);
		
		typeNames = getResources().getStringArray(R.array.record_finger_blood_type);
		calendar = Calendar.getInstance();
		
		Intent intent = getIntent();
		// The presence of the type extra alone decides whether a record is built; the value and
		// note extras default to 0 and null.
		boolean bind = intent.hasExtra("intent.fb.type");
		
		if (bind == true)
		{
			float data = intent.getFloatExtra("intent.fb.data", 0);
			String type = intent.getStringExtra("intent.fb.type");
			String info = intent.getStringExtra("intent.fb.info");
			// The date extra is read only for a nonzero value. A zero value leaves the calendar at
			// the current time, and the record starts at the calendar's instant in both cases.
			if(data!=0){
				Date date = (Date) intent.getSerializableExtra("intent.fb.date");				
				calendar.setTime(date);
			}
			record = new FingerBloodRecordsData(type,calendar.getTime());
			record.setInfo(info);
			record.setData(data);
		}
		
		isCustom = intent.getBooleanExtra("intent.fb.iscustom", false);
		
		if (record == null)
		{
			this.setResult(Activity.RESULT_CANCELED);
			finish();
		}
		else
		{
			initTitle();
			initViews();
		}
	}

	private void initTitle()
	{
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.record_finger_blood_title);
		title.setLeftText(R.string.record);
		title.setCenterText(R.string.record_finger_blood);
	}

	private void initViews()
	{
		typeView = (TextView) findViewById(R.id.record_finger_blood_type);
		// Custom mode styles the type label as clickable with a trailing icon. setBounds is needed
		// because setCompoundDrawables draws with the bounds already set on the drawable.
		if(isCustom){
			typeView.setClickable(true);
			typeView.setTextColor(getResources().getColor(R.color.text_color_0096a0));
			Drawable drawable = getResources().getDrawable(R.drawable.icon_thiangle);
		    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		    typeView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.px10));
		    typeView.setCompoundDrawables(null, null, drawable, null);
		}
		dataInput = (EditText) findViewById(R.id.record_finger_blood_data);
		timeView = (TextView) findViewById(R.id.record_finger_blood_time);
		infoInput = (EditText) findViewById(R.id.record_finger_blood_info);
		saveButton = (CommonBtn) findViewById(R.id.record_finger_blood_btn);
		typeWheel = (antistatic.spinnerwheel.AbstractWheel) findViewById(R.id.record_finger_blood_wheel_type);
		typeWheel.setViewAdapter(new antistatic.spinnerwheel.adapters.ArrayWheelAdapter(this, typeNames));
		typeWheel.setCyclic(true);
		typeWheel.setVisibleItems(5);
		typeWheel.addScrollingListener(wheelScrollListener);
		typeWheel.addClickingListener(wheelChangedListener);

		saveButton.setEnabled(false);
		dataInput.addTextChangedListener(textWatcher);

		// In custom mode the label starts from the wheel's current item, replacing the type passed
		// in the intent. Otherwise the intent type is shown.
		if(isCustom){
			CharSequence content = typeNames[typeWheel.getCurrentItem()];
			typeView.setText(content);
		} else {
			typeView.setText(record.getType());
		}

		// A value of 0 is treated as no reading and leaves the field empty instead of showing 0.0.
		dataInput.setText(record.getData() == 0 ? null : String.valueOf(record.getData()));
		Util.anchorEditText(dataInput);
		timeView.setText(DateFormat.format(getString(R.string.record_finger_time_format), calendar));
		infoInput.setText(record.getInfo());
		Util.anchorEditText(infoInput);
	}

	/**
	 * Only the type wheel is handled; its current index picks the name from typeNames.
	 */
	void updateTypeText(antistatic.spinnerwheel.AbstractWheel view)
	{
		if (view == typeWheel)
		{
			CharSequence content = typeNames[typeWheel.getCurrentItem()];
			typeView.setText(content);
		}
	}
	
	private void showError(String error)
	{
		if (errorDialog == null)
		{
			errorDialog = new StatusPicker(this);
		}
		errorDialog.showAt(Gravity.CENTER);
		errorDialog.showMessageWithIcon(error, R.drawable.icon_popup_error);
	}
	
	/**
	 * Returns the value only when it lies between 1.1 and 40. A value below or above that range
	 * shows the matching error dialog and returns -1. Unparseable text also returns -1 but only
	 * logs. For example, "5.6" returns 5.6, "0.8" shows the low-value error, and "abc" just prints
	 * the stack trace.
	 */
	private float parseInputData()
	{	
		try
		{
			float d = Float.parseFloat(inputText);
			if (d < 1.1)
			{
				showError(getString(R.string.record_finger_data_invalide2));
			}
			else if (d > 40)
			{
				showError(getString(R.string.record_finger_data_invalide1));
			}
			else
			{
				return d;
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		return -1;
	}
	
	private void showTimePicker()
	{
		if (timeDialog == null)
		{
			timeDialog = new TimePicker(this, (byte) 62);
			timeDialog.setCallback(new RecordFingerBloodDateSetListener(this));
		}
		timeDialog.showAt(Gravity.BOTTOM);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		dataInput.removeTextChangedListener(textWatcher);
		typeWheel.removeScrollingListener(wheelScrollListener);
		typeWheel.removeClickingListener(wheelChangedListener);
	}
	
	public void onSetType(View view)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the wheel appears so the two do not overlap.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(dataInput.getWindowToken(), 0);
		}
		typeWheel.setVisibility(View.VISIBLE);
	}

	public void onSetData(View view)
	{
				
	}
	
	public void onSetTime(View view)
	{
		showTimePicker();
		// The type wheel is hidden so it does not stay open under the time picker.
		typeWheel.setVisibility(View.GONE);
	}

	public void onSave(View view) 
	{
		float data = parseInputData();
		// -1 is the failure value from parseInputData; any accepted value is at least 1.1, so the
		// two cannot collide.
		if (data != -1)
		{
			// A reading time equal to or before now is accepted. A future time only shows a toast
			// and keeps the screen open.
			if (calendar.compareTo(Calendar.getInstance()) <= 0)
			{
				AnalyticsTracker.getInstance().trackFingerBlood(this);
				record.setData(data);
				record.setDate(calendar.getTime());
				record.setInfo(infoInput.getText().toString());
				record.setType(typeView.getText().toString());
				// Every field of the record has just been refreshed from the views, and the
				// calendar time is passed along with it.
				FingerBloodRecordManager.getInstance().addOrUpdateRecord(calendar.getTime(), record);
				setResult(Activity.RESULT_OK);
				finish();
			}
			else
			{
				ToastUtil.show(this, R.string.toast_wrong_time, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
