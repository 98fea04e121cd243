/*
 * Lets the user pick patient conditions from the full list and returns the picks to the caller.
 * readIntent loads all conditions and pre-marks those named in a comma-separated extra. initTitle
 * chooses the register or edit title, and initList binds the list to PatientConditionAdapter.
 * onDone returns the adapter's chosen conditions with RESULT_OK and closes.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.R;
import com.calbevel.patient.data.PatientCondition;
import com.calbevel.widget.CommonTitle;

import java.util.ArrayList;

public class PatientConditionActivity extends PatientBaseActivity {

	private ListView listView;
	private CommonTitle titleBar;
	Drawable checkedIcon;
	Drawable uncheckedIcon;
	
	private ArrayList conditions;
	PatientConditionAdapter adapter;
	
	private boolean isRegister;
	
	private void readIntent(){
		Intent intent = getIntent();
		isRegister = intent.getBooleanExtra("intent.patient.condition.register", false);
		conditions = PatientCondition.getAllPatientCondition();
		if(intent.hasExtra("intent.patient.condition.name")){
			String names = intent.getStringExtra("intent.patient.condition.name");
			// Names must match exactly. "A,B" marks the items named A and B, but "A, B" leaves B
			// unmatched because of its leading space. A match sets choose to 1 and nothing here
			// clears it.
			String[] result = names.split(",");
			if(result != null){
				for(PatientCondition item : (ArrayList<PatientCondition>) conditions){
					for(String str : result){
						if(item.name.equals(str)){
							item.choose = 1;
						}
					}
				}
			}
		}
	}
	
	private void initTitle(){
		titleBar = (CommonTitle)findViewById(R.id.patient_condition_title);
		// In register mode the title shows only the register text, with no cancel button;
		// otherwise it gets a cancel button that closes through
		// PatientConditionCloseClickListener.
		if(isRegister){
			titleBar.setCenterText(getString(R.string.patient_condition_register_title));
		}else{
			titleBar.setCenterText(getString(R.string.patient_condition_title));
			titleBar.setLeftText(getString(R.string.cancel));
			titleBar.setLeftClickListener(new PatientConditionCloseClickListener(this));
		}
	}
	
	private void initList(){
		checkedIcon = this.getResources().getDrawable(R.drawable.check_box_check);
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumHeight(), checkedIcon.getMinimumWidth());
		uncheckedIcon = this.getResources().getDrawable(R.drawable.check_box_uncheck);
		uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumHeight(), uncheckedIcon.getMinimumWidth());
		listView = (ListView)findViewById(R.id.patient_condition_list);
		adapter = new PatientConditionAdapter(this, this);
		adapter.setList(conditions);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new PatientConditionItemClickListener(this));
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "PatientConditionActivity";
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_condition);
		// readIntent must run before initList, because the adapter is given the conditions list it
		// builds.
		readIntent();
		initTitle();
		initList();
	}
	
	public void onDone(View view){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The chosen list is stored under intent.patient.condition.list with
		// putParcelableArrayList, so the condition type must be Parcelable.
		bundle.putParcelableArrayList("intent.patient.condition.list", adapter.getChosenConditions());
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
