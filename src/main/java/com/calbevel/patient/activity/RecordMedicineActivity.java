/*
 * Screen that records whether a medicine dose was taken. Started with a remind record, it runs in
 * planned mode (type 1) and offers both buttons. Started with null, it runs in temporary mode
 * (type 2): it hides the not-taken button and makes the choose row clickable. Request 1 results
 * bring back a Medicine and request 2 results bring back a time and a dose. The record read in
 * readIntent is the one state every handler edits. onTake and onNotTake set its status, disable
 * its local alarm and pass it to MedicineHistoryManager.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.result.MedicineRecordsResult;
import com.calbevel.net.result.MedicineRemindsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.MedicineAlarmManager;
import com.calbevel.patient.chat.MedicineHistoryManager;
import com.calbevel.patient.data.Medicine;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;

public class RecordMedicineActivity extends AppActivity
{
	private CommonBackTitle titleBar;
	private CommonBtn takeButton;
	private CommonBtn notTakeButton;
	private ViewGroup chooseGroup;
	private ViewGroup detailGroup;
	MedicineRemindsResult.Record record;
	private TextView nameView;
	private TextView timeView;
	private TextView meterView;
	
	private int medicineType; // 1, 计划用药; 2 临时用药
	
	/**
	 * A history record is converted into a remind record so both entry points share one intent
	 * format; null still means temporary mode.
	 */
	public static void start(Activity activity, MedicineRecordsResult.Record record)
	{
		start(activity, record == null ? null : MedicineRemindsResult.Record.fromRecord(record));
	}
	
	public static void start(Activity activity, MedicineRemindsResult.Record record)
	{
		Intent intent = new Intent(activity, RecordMedicineActivity.class);
		if (record == null)
		{
			intent.putExtra("record.medicine.type", 2);
		}
		else
		{
			intent.putExtra("record.medicine.data", JsonUtil.toJson(record));
			intent.putExtra("record.medicine.type", 1);
		}
		activity.startActivity(intent);
	}
	
	private void readIntent()
	{
		Intent intent = getIntent();
		// The type defaults to 2 when the extra is absent, matching a start with a null record.
		medicineType = intent.getIntExtra("record.medicine.type", 2);
		if (intent.hasExtra("record.medicine.data"))
		{
			String json = intent.getStringExtra("record.medicine.data");
			record = JsonUtil.fromJson(json, MedicineRemindsResult.Record.class);
		}
		else
		{
			record = new MedicineRemindsResult.Record();
		}
		
		// Doses of zero or less become 1; for example, 0.5 stays 0.5 and 0 becomes 1.
		if (Double.compare(record.eat_dose, 0) <= 0)
			record.eat_dose = 1;
		
		// record_time is overwritten with getTime before initViews formats it.
		record.record_time = record.getTime();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		tag = "RecordMedicineActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_medicine);
		readIntent();
		initTitle();
		initViews();
	}

	private void initTitle()
	{
		titleBar = (CommonBackTitle) findViewById(R.id.record_medicine_title);
		titleBar.setCenterText("记录用药");
	}
	
	private void initViews()
	{
		takeButton = (CommonBtn) findViewById(R.id.record_medicine_take);
		notTakeButton = (CommonBtn) findViewById(R.id.record_medicine_not_take);
		chooseGroup = (ViewGroup) findViewById(R.id.record_medicine_choose);
		detailGroup = (ViewGroup) findViewById(R.id.record_medicine_detail);
		nameView = (TextView) findViewById(R.id.record_medicine_name);
		timeView = (TextView) findViewById(R.id.record_medicine_time);
		meterView = (TextView) findViewById(R.id.record_medicine_meter);
		
		// A missing name shows the placeholder string, and the check further down keeps Take
		// disabled until request 1 supplies a medicine.
		if (record.name == null || record.name.isEmpty())
		{
			nameView.setText(R.string.medicine_name);
		}
		else
		{
			nameView.setText(record.name);
		}
		
		timeView.setText(DateUtil.format(DateUtil.parseTime(record.record_time), "HH:mm"));
		meterView.setText(""+record.eat_dose);
		
		// Temporary mode hides Not taken and attaches the choose listener. Planned mode hides the
		// choose hint and arrow, since no choose listener is attached in that mode.
		if (medicineType == 2)
		{
			notTakeButton.setVisibility(View.GONE);
			titleBar.setCenterText("记录临时用药");
			chooseGroup.setOnClickListener(new RecordMedicineAddClickListener(this));
		}
		else
		{
			titleBar.setCenterText("记录用药");
			View hint = findViewById(R.id.record_medicine_choose_hint);
			hint.setVisibility(View.GONE);
			View arr = findViewById(R.id.record_medicine_choose_arrow);
			arr.setVisibility(View.GONE);
		}
		
		detailGroup.setOnClickListener(new RecordMedicineEditClickListener(this));
		
		if (Util.isEmpty(record.name))
			takeButton.setEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				// Name and unit come from the returned Medicine and the dose keeps its current
				// value; Take becomes enabled because a name now exists.
				Medicine medicine = data.getExtras().getParcelable("intent.record.medicine");
				if (medicine != null)
				{
					record.name = medicine.name;
					record.eat_dose_unit = medicine.unit;
					
					nameView.setText(record.name);
					meterView.setText(""+record.eat_dose);
					
					takeButton.setEnabled(true);
				}
			}
			else if (requestCode == 2)
			{
				// The time arrives as epoch millis and the dose as text. The label shows the text
				// as given, while the record stores its parsed double.
				long time = data.getLongExtra("record.time", 0);
				record.record_time = DateUtil.toTimeString(time);
				
				String meter = data.getStringExtra("record.meter");
				record.eat_dose = NumberUtil.parseDouble(meter);
				
				timeView.setText(DateUtil.format(time, "HH:mm"));
				meterView.setText(meter);
			}
		}
	}
	
	public void onTake(View view)
	{
		// Status 1 marks the dose as taken. The alarm is disabled before the history update, and
		// the screen closes without setting a result.
		record.status = 1;
		MedicineAlarmManager.getInstance().disableAlarm(record.local_alarm_id);
		MedicineHistoryManager.getInstance().addOrUpdateFromRemind(record);
		finish();
	}
	
	public void onNotTake(View view)
	{
		// Status 2 marks the dose as not taken; the alarm and history steps are the same as in
		// onTake.
		record.status = 2;
		MedicineAlarmManager.getInstance().disableAlarm(record.local_alarm_id);
		MedicineHistoryManager.getInstance().addOrUpdateFromRemind(record);
		finish();
	}
}
