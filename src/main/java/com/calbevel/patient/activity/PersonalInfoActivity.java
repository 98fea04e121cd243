/*
 * Shows the signed-in account's personal profile and sends edits back to the server. onCreate
 * reads the account from AccountManager, sets up the title bar and views, then fillViews copies
 * the stored values into them. Helper listener classes hold this activity and use its
 * package-visible fields and methods. Picker edits are kept as view tags until saved, while a null
 * tag means the stored value still applies. saveInfo builds an UpdateAccountInfoData from the
 * stored values plus those edits. If anything differs, it sends the update, after an avatar upload
 * on its own thread when the head URL changed.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.data.PatientCondition;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.UpdateAccountInfoData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.dialog.RegisterInfoPickerDialog;
import com.calbevel.widget.dialog.StatusPicker;

import java.util.ArrayList;
import java.util.Locale;

public class PersonalInfoActivity extends AppActivity{

	CommonTitle titleBar;
	private TextView nickNameText;
	private TextView idText;
	/**
	 * Snapshot taken once in onCreate; fillViews, updateBmi and saveInfo fall back to its
	 * patient_info for any field that has no pending picker tag.
	 */
	AccountInfo accountInfo;
	View ageLayout;
	View heightLayout;
	View weightLayout;
	View typeLayout;
	
	private ImageView headImage;
	private EditText nameEdit;
	TextView ageText;
	TextView heightText;
	TextView weightText;
	private TextView bmiText;
	TextView typeText;
	TextView sexMaleText;
	TextView sexFemaleText;
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	
	private StatusPicker updatingPopup;
	private RegisterInfoPickerDialog pickerDialog;
	private String nickName;
	String headUrl;

	private String[] monthNames;
	/**
	 * Current sex selection, seeded from patient_info for user_type 0; saveInfo writes it into
	 * updateInfo.sex, overriding the account's stored value.
	 */
	int sex = 0;

	/**
	 * Set at the start of saveInfo so repeated Save taps return early; submitInfo sends nothing
	 * while it is false. Volatile because the avatar upload runs on a separate thread.
	 */
	volatile boolean saving = false;

	/**
	 * Holds the request most recently returned by ApiClient.updateUserInfo.
	 */
	BaseRequest request = null;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.anim_from_top_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.pageName = "PersonalInfoActivity";
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_info);
		// Must run before initViews, which reads accountInfo to fill the views.
		loadAccount();
		initTitle();
		initViews();
	}

	/**
	 * Opens the nickname and avatar editor with request code 1, passing only values that are not
	 * empty; the reply is read in onActivityResult under the same code.
	 */
	public void onEditBasicInfo(View v){
		Intent intent=new Intent(this,PersonalInfoAvartaActivity.class);
		if (!Util.isEmpty(nickName)){
			intent.putExtra("intent.account.nickname", nickName);
		}
		if (!Util.isEmpty(headUrl)) {
			intent.putExtra("intent.account.header", headUrl);
		}
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
	}

	private void loadAccount(){
		accountInfo = AccountManager.getInstance().getAccountInfo();
		nickName = accountInfo.nick_name;
		headUrl = accountInfo.head;
		monthNames = this.getResources().getStringArray(R.array.array_month);
	}

	private void initTitle(){
		titleBar = (CommonTitle) findViewById(R.id.personal_info_title);
		titleBar.setLeftText(R.string.cancel);
		titleBar.setLeftClickListener(new CommonTitle.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0,R.anim.anim_from_top_down);
			}
		});
		titleBar.setCenterText(R.string.user_info_personal_info);
		titleBar.setRightText(R.string.save);
		titleBar.setRightClickListener(new CommonTitle.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveInfo();
			}
		});
		// Save starts disabled; nothing in this class enables it.
		titleBar.setRightEnable(false);
	}
	
	private void initViews(){

		headImage = (ImageView) findViewById(R.id.personal_info_head);
		try{
			// A failed image load is logged and caught so the rest of the views still get set up.
			ImageLoader.getInstance().displayImage(headImage, accountInfo.head, AppConfig.avatarSmallSize);
		}catch(Exception e){
			e.printStackTrace();
		}
		nickNameText = (TextView) findViewById(R.id.personal_info_nick_name);
		nickNameText.setText(accountInfo.nick_name);
		idText = (TextView) findViewById(R.id.personal_info_id);
		idText.setText(getString(R.string.user_info_uid_prefix,accountInfo.uid));
		// Bounds must be set here because setCompoundDrawables draws with the drawable's existing
		// bounds.
		checkedIcon = getResources().getDrawable(R.drawable.check_box_check);
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumHeight(), checkedIcon.getMinimumWidth());
		uncheckedIcon = getResources().getDrawable(R.drawable.check_box_uncheck);
		uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumHeight(), uncheckedIcon.getMinimumWidth());

		nameEdit = (EditText) findViewById(R.id.personal_info_name);
		nameEdit.addTextChangedListener(new PersonalInfoNameWatcher(this));
		ageText = (TextView) findViewById(R.id.personal_info_age);
		heightText = (TextView)findViewById(R.id.personal_info_height);
		weightText = (TextView) findViewById(R.id.personal_info_weight);
		bmiText = (TextView) findViewById(R.id.personal_info_bmi);
		typeText = (TextView) findViewById(R.id.personal_info_type);
		sexMaleText = (TextView) findViewById(R.id.personal_info_sex_male);
		sexFemaleText = (TextView) findViewById(R.id.personal_info_sex_female);
		
		ageLayout = findViewById(R.id.personal_info_age_layout);
		heightLayout = findViewById(R.id.personal_info_height_layout);
		weightLayout = findViewById(R.id.personal_info_weight_layout);
		typeLayout = findViewById(R.id.personal_info_type_layout);
    
		ageLayout.setOnClickListener(clickListener);
		heightLayout.setOnClickListener(clickListener);
		weightLayout.setOnClickListener(clickListener);
		typeLayout.setOnClickListener(clickListener);
		sexMaleText.setOnClickListener(clickListener);
		sexFemaleText.setOnClickListener(clickListener);

		fillViews();
	}
	
	final void fillViews(){
		nameEdit.setText(accountInfo.real_name);
		Util.anchorEditText(nameEdit);
		// Cleared tags mean there are no pending picker edits, so updateBmi and saveInfo read
		// height, weight, age and type from accountInfo.
		ageText.setTag(null);
		heightText.setTag(null);
		weightText.setTag(null);
		typeText.setTag(null);
		// Only user_type 0 fills the patient fields; otherwise those texts keep their layout
		// values and sex keeps its current value.
		if(accountInfo.user_type == 0){
			// An age of 1000, or a height or weight of 0, leaves that text unset.
			if(accountInfo.patient_info.age != 1000){
				ageText.setText(String.valueOf(accountInfo.patient_info.age)+getString(R.string.unit_age));
			}
			if(accountInfo.patient_info.body_height != 0){
				heightText.setText(String.valueOf(accountInfo.patient_info.body_height)+getString(R.string.unit_height));
			}
			if(accountInfo.patient_info.body_weight != 0){
				weightText.setText(String.valueOf(accountInfo.patient_info.body_weight)+getString(R.string.unit_weight));
			}
			String patientTypeString = accountInfo.patient_info.patient_type;
			typeText.setText(PatientCondition.getPatientNameString(patientTypeString));
			sex = accountInfo.patient_info.sex;
		}
		updateBmi();
		updateSexIcons();
	}
	
	/**
	 * Height is in centimetres and is divided by 100 before squaring. For example, tags 169 and 64
	 * give 170 cm and 65 kg, so 65 / 1.7² = 65 / 2.89 ≈ 22.49.
	 */
	final void updateBmi(){
		// height and weight tags hold the picker index, one below the value
		float height = 0f;
		if(heightText.getTag() != null){
			try{
				height = ((Integer)heightText.getTag()).intValue() + 1;
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			height = Float.valueOf(accountInfo.patient_info.body_height);
		}
		float weight = 0f;
		if(weightText.getTag() != null){
			try{
				weight = ((Integer)weightText.getTag()).intValue() + 1;
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			weight = Float.valueOf(accountInfo.patient_info.body_weight);
		}
		float bmi = 0f;
		// If either value is 0, bmiText is left unchanged and keeps whatever it showed before.
		if(height != 0 && weight != 0){
			bmi = (float) (weight/Math.pow(height/100,2));
			// Locale.CHINA fixes the decimal separator as a period; saveInfo sends this exact text
			// as the bmi.
			bmiText.setText(String.format(Locale.CHINA,"%.2f", bmi));
		}
	}

	/**
	 * These listeners are built when the field is initialised, before onCreate, so they already
	 * exist when initViews attaches them.
	 */
	private View.OnClickListener clickListener = new PersonalInfoClickListener(this);

	/**
	 * Builds a new dialog on every call and replaces the previous reference; the dialog receives
	 * the target text view and currentId, and the listener runs when it is dismissed.
	 */
	final void showPicker(String title,String[] dataList,TextView targetTextView, DialogInterface.OnDismissListener listener, String unit, boolean isAbleScroll, String currentId) {
		pickerDialog =new RegisterInfoPickerDialog(this, title, dataList, targetTextView, unit, isAbleScroll, currentId);
        pickerDialog.setOnDismissListener(listener);
        pickerDialog.show(80);
    }

	DialogInterface.OnDismissListener dismissListener = new PersonalInfoDismissListener(this);

	final void updateSexIcons(){
		// 1 is male, 2 is female, anything else is unset
		if(this.sex == 1){
			sexMaleText.setCompoundDrawables(checkedIcon, null, null, null);
			sexFemaleText.setCompoundDrawables(uncheckedIcon, null, null, null);
		}else if(this.sex == 2){
			sexMaleText.setCompoundDrawables(uncheckedIcon, null, null, null);
			sexFemaleText.setCompoundDrawables(checkedIcon, null, null, null);
		}else{
			sexMaleText.setCompoundDrawables(uncheckedIcon, null, null, null);
			sexFemaleText.setCompoundDrawables(uncheckedIcon, null, null, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are used, so a cancelled editor leaves nickName and headUrl as
		// they were.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1){
				// These are local values only; saveInfo compares headUrl with accountInfo.head to
				// decide whether an upload is needed.
				nickName = data.getStringExtra("intent.account.nickname");
				headUrl = data.getStringExtra("intent.account.header");
				try{
					ImageLoader.getInstance().displayImage(headImage, headUrl, AppConfig.avatarSmallSize);
				}catch (Exception e) {
					e.printStackTrace();
				}
				nickNameText.setText(nickName);
			} else if (requestCode == 2) {
				Bundle bundle = data.getExtras();
				// The tag keeps the type string that saveInfo sends, while the text shows the
				// display names built from the same list.
				ArrayList<PatientCondition> list = bundle.getParcelableArrayList("intent.patient.condition.list");
				typeText.setText(PatientCondition.getPatientNameString(list));
				typeText.setTag(PatientCondition.getPatientTypeString(list));
			}
		}
	}

	private void showLoading(){
		// The popup is created once and reused; back cannot dismiss it, and cancelling is handled
		// by PersonalInfoCancelListener.
		if(updatingPopup == null){
			updatingPopup = new StatusPicker(this);
			updatingPopup.setCancelable(false);
			updatingPopup.setCancelListener(new PersonalInfoCancelListener(this));
		}
		if(updatingPopup != null && !updatingPopup.isShowing()){
			updatingPopup.showMessage(getString(R.string.popup_update_info));
			updatingPopup.show(17);
		}
	}
	
	final void hideUpdatingPopup(){
		if(updatingPopup != null && updatingPopup.isShowing()){
			updatingPopup.dismiss();
		}
	}

	/**
	 * Guarded by saving, so a second call does nothing until the flag is cleared.
	 */
	final void saveInfo() {
		if (saving) {
			return;
		}
		saving = true;
		UpdateAccountInfoData updateInfo = new UpdateAccountInfoData();
		
		// Starts from the stored values so that fields the user did not touch are sent unchanged.
		updateInfo.diagnosis_time = accountInfo.patient_info.dm_info.diagnosis_time;
		updateInfo.sex = accountInfo.patient_info.sex;
		updateInfo.age = accountInfo.patient_info.age;
		updateInfo.account_state = accountInfo.account_state;
		updateInfo.body_height = accountInfo.patient_info.body_height;
		updateInfo.body_weight = accountInfo.patient_info.body_weight;
		// When nickName is empty, nick_name is left at the default of UpdateAccountInfoData.
		if (!Util.isEmpty(nickName))
		updateInfo.nick_name = nickName;
		updateInfo.real_name = nameEdit.getText().toString();
		if(ageText.getTag() != null){
			try{
				// The age tag is used as is, while height and weight add 1 to their tags; for
				// example, a height tag of 174 is sent as 175.
				updateInfo.age = ((Integer)ageText.getTag()).intValue();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(heightText.getTag() != null){
			try{
				updateInfo.body_height = ((Integer)heightText.getTag()).intValue() + 1;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(weightText.getTag() != null){
			try{
				updateInfo.body_weight = ((Integer)weightText.getTag()).intValue() + 1;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// The BMI is sent as the text last written by updateBmi, not recomputed here.
		updateInfo.bmi = bmiText.getText().toString();
		String lastPatientType = accountInfo.patient_info.patient_type;
		if(typeText.getTag() != null){
			lastPatientType = (String) typeText.getTag();
		}
		updateInfo.patient_type = lastPatientType;
		updateInfo.sex = sex;
		/*
		 * 此标志为true则需要调用API先修改头像
		 */
		boolean ifChangeHead = false;
		if (!Util.isEmpty(headUrl) && !headUrl.equals(accountInfo.head)) {
			ifChangeHead = true;
		}

		/*
		 * 如果头像有修改或者资料有变化则执行
		 */
		if(ifChangeHead || AccountManager.getInstance().isAccountInfoChanged(updateInfo)){
			showLoading();
			// A new head goes through PersonalInfoUploadRunnable on a new thread; otherwise
			// submitInfo is called directly on the calling thread.
			if (ifChangeHead) {
				new Thread(new PersonalInfoUploadRunnable(this, updateInfo)).start();
			} else {
			// 基本信息有修改，调用API进行保存
			submitInfo(updateInfo);
			}
		}else{
			// With nothing changed, the screen closes with the same animation used by Cancel.
			finish();
			overridePendingTransition(0, R.anim.anim_from_top_down);
		}
	}

	/**
	 * Sends the update only while a save is in progress; PersonalInfoUpdateResponseListener
	 * receives the same updateInfo along with the response.
	 */
	void submitInfo(final UpdateAccountInfoData updateInfo) {
		if (!saving) {
			return ;
		}

		request = ApiClient.getInstance().updateUserInfo(updateInfo, new PersonalInfoUpdateResponseListener(this, updateInfo));

	}
}
