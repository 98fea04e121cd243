/*
 * Form for entering a medicine by hand: a name and one of two dose options. doseType drives both
 * the checkbox icons and whether save is enabled. On save, the activity returns a Medicine in the
 * result intent under "intent.record.medicine", the key RecordMedicineActivity reads for request
 * 1.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.Medicine;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;

public class RecordInputMedicineActivity extends PatientBaseActivity
{
	private CommonBackTitle titleBar;
	EditText nameInput;
	private TextView oralOption;
	private TextView onceOption;
	private CommonBtn saveButton;
	
	/**
	 * 0 means no option has been chosen; only 1 and 2 change the icons or enable save.
	 */
	int doseType = 0;
	String medicineName;
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		tag = "RecordNewMedicineActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_medicine);
		initData();
		initTitle();
		initViews();
	}

	@Override
	public void handleMessage(Message msg)
	{
		
	}
	
	private void initData()
	{

	}
	
	private void initTitle()
	{
		titleBar = (CommonBackTitle) findViewById(R.id.input_medicine_title);
		titleBar.setCenterText(R.string.input_medicine);
	}

	private void initViews()
	{
		nameInput = (EditText) findViewById(R.id.input_medicine_edit);
		nameInput.addTextChangedListener(new RecordInputMedicineTextWatcher(this));
		
		saveButton = (CommonBtn) findViewById(R.id.input_medicine_save);
		saveButton.setEnabled(false);
		
		checkedIcon = getResources().getDrawable(R.drawable.check_box_check);
		// setBounds is required because setCompoundDrawables draws with the bounds set on the
		// drawable.
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumHeight(), checkedIcon.getMinimumWidth());
		uncheckedIcon = getResources().getDrawable(R.drawable.check_box_uncheck);
		uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumHeight(), uncheckedIcon.getMinimumWidth());
		
		oralOption = (TextView) findViewById(R.id.input_medicine_koufu);
		oralOption.setOnClickListener(new RecordInputMedicineTypeOneClickListener(this));
		
		onceOption = (TextView) findViewById(R.id.input_medicine_yidao);
		onceOption.setOnClickListener(new RecordInputMedicineTypeTwoClickListener(this));
		
		updateOptionIcons();
	}
	
	/**
	 * Save is enabled only when the name is non-empty and an option is chosen, so this must run
	 * again after either one changes.
	 */
	final void updateSaveState()
	{
		if (Util.isEmpty(nameInput.getText().toString()) || doseType == 0)
		{
			saveButton.setEnabled(false);
		}
		else
		{
			saveButton.setEnabled(true);
		}
	}
	
	/**
	 * For 1 or 2 exactly one icon is checked; any other value, including the initial 0, shows both
	 * unchecked.
	 */
	final void updateOptionIcons()
	{
		if (doseType == 1)
		{
			oralOption.setCompoundDrawables(checkedIcon, null, null, null);
			onceOption.setCompoundDrawables(uncheckedIcon, null, null, null);
		}
		else if (doseType == 2)
		{
			oralOption.setCompoundDrawables(uncheckedIcon, null, null, null);
			onceOption.setCompoundDrawables(checkedIcon, null, null, null);
		}
		else
		{
			oralOption.setCompoundDrawables(uncheckedIcon, null, null, null);
			onceOption.setCompoundDrawables(uncheckedIcon, null, null, null);
		}
	}
	
	public void onSave(View view)
	{
		String name = nameInput.getText().toString();
		// Repeats the rule of updateSaveState, so no result is returned without a name and a
		// chosen option.
		if (name == null || name.length() <= 0 || doseType == 0)
		{
			return;
		}
		
		// Option 1 picks the first unit string and option 2 the second; the other constructor
		// arguments are null.
		Medicine medicine = new Medicine(null, null, name, null, doseType == 1 ? "片" : "U(单位)");
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent.record.medicine", medicine);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
