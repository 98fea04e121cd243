/*
 * A form for inviting a doctor. The phone, name and hospital are typed, the department and title
 * are chosen from picker dialogs, and a contact pick can fill the phone and name. updateDoneButton
 * enables the done button only when all five fields are non-empty. onDone checks the phone number
 * and sends a SendInviteData with user_type 1 through ApiClient. handleMessage handles codes 1
 * (sent), 3 (already invited) and 2 (error): the first two clear the form and show a dialog, and 2
 * shows a toast.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.data.GetConsoleData.Department;
import com.calbevel.patient.net.data.SendInviteData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.dialog.ListPickerDialog;
import com.calbevel.widget.dialog.RegisterInfoPickerDialog;
import com.calbevel.widget.dialog.SingleConfirmDialog;
import com.calbevel.widget.util.NumberFormatter;

import java.util.regex.Pattern;

public class InviteDoctorActivity extends PatientBaseActivity {
	/**
	 * Accepts 11 to 20 ASCII digits and nothing else. For example, 12345678901 passes, while a
	 * number containing a plus sign, spaces or dashes fails.
	 */
	private static Pattern phonePattern = Pattern.compile("^[0-9]{11,20}$");

	EditText phoneEdit;

	EditText nameEdit;

	private EditText hospitalEdit;

	private TextView departmentText;

	TextView titleText;

	View departmentLayout;

	View titleLayout;

	private ImageView pickContactButton;

	private CommonBtn doneButton;

	private SingleConfirmDialog dialog;

	private RegisterInfoPickerDialog picker;

	private ListPickerDialog departmentDialog;

	String[] choices;

	/**
	 * These hold the phone and name from the last contact pick, after normalization.
	 */
	String phone;

	String name;

	/**
	 * This value is formatted into the success dialog's message.
	 */
	int inviteCount = 0;

	/**
	 * Loaded from PreferencesManager the first time the department picker opens, then reused on
	 * later opens.
	 */
	private Department[] departments;

	private TextWatcher phoneWatcher = new InviteDoctorTextWatcher(this);

	/**
	 * The name and hospital fields share this one watcher, while the phone field has its own.
	 */
	private TextWatcher textWatcher = new DoctorFieldTextWatcher(this);

	private View.OnClickListener pickerClickListener = new InviteDoctorClickListener(this);

	/**
	 * The dialog is given departmentText both as its target view and, through its current text, as
	 * the preselected value.
	 */
	void showDepartmentPicker(DialogInterface.OnDismissListener dismissListener) {
		if (this.departments == null)
			this.departments = PreferencesManager.getInstance().getDepartments();
		this.departmentDialog = new ListPickerDialog(this, getString(R.string.fill_doctor_info_department), this.departments, this.departmentText, this.departmentText
				.getText().toString());
		this.departmentDialog.setOnDismissListener(dismissListener);
		this.departmentDialog.show(Gravity.BOTTOM);
	}

	/**
	 * Each call builds a new dialog and replaces the one held in picker.
	 */
	final void showPicker(String title, String[] choices, TextView text, DialogInterface.OnDismissListener dismissListener, String otherName, boolean clicked, String defChoice) {
		picker = new RegisterInfoPickerDialog(this, title, choices, text, otherName, clicked, defChoice);
		picker.setOnDismissListener(dismissListener);
		picker.show(Gravity.BOTTOM);
	}

	private void initDefaults() {

	}

	private void initTitleBar() {
		CommonBackTitle titleBar = (CommonBackTitle) findViewById(R.id.doctor_info_title);
		titleBar.setCenterText(R.string.invite_doctor);
		titleBar.setLeftText(R.string.back);
		titleBar.setRightText(R.string.invited);
		titleBar.setRightClickListener(new InvitedRecordClickListener(this));
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.fill_doctor_info_phone);
		nameEdit = (EditText) findViewById(R.id.fill_doctor_info_name);
		hospitalEdit = (EditText) findViewById(R.id.fill_doctor_info_hospital);
		phoneEdit.addTextChangedListener(phoneWatcher);
		nameEdit.addTextChangedListener(textWatcher);
		hospitalEdit.addTextChangedListener(textWatcher);

		departmentText = (TextView) findViewById(R.id.fill_doctor_info_department);
		titleText = (TextView) findViewById(R.id.fill_doctor_info_title);
		departmentLayout = findViewById(R.id.fill_doctor_info_department_layout);
		titleLayout = findViewById(R.id.fill_doctor_info_title_layout);
		departmentLayout.setOnClickListener(pickerClickListener);
		titleLayout.setOnClickListener(pickerClickListener);

		pickContactButton = (ImageView) findViewById(R.id.pick_contact_person);
		pickContactButton.setOnClickListener(new InviteDoctorContactClickListener(this));

		doneButton = (CommonBtn) findViewById(R.id.fill_doctor_info_btn);
		// The button starts disabled, and only updateDoneButton enables it.
		doneButton.setEnabled(false);
	}

	/**
	 * Only emptiness is tested, so a field holding just a space counts as filled.
	 */
	final void updateDoneButton() {
		if (phoneEdit.getText().toString().length() == 0 || nameEdit.getText().toString().length() == 0 || hospitalEdit.getText().toString().length() == 0
				|| departmentText.getText().toString().length() == 0 || titleText.getText().toString().length() == 0) {
			doneButton.setEnabled(false);
		} else {
			doneButton.setEnabled(true);
		}
	}

	private void showInviteResultDialog() {
		dialog = new SingleConfirmDialog(this, null, getString(R.string.invite_result_hint, inviteCount), getString(R.string.ok));
		dialog.show();
	}

	private void showAlreadyInvitedDialog() {
		dialog = new SingleConfirmDialog(this, null, getString(R.string.invite_hasinvited_hint), getString(R.string.ok));
		dialog.show();
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 1 and 3 both clear all five fields and hide the loading indicator before showing
		// their dialog. Code 2 keeps the typed data.
		switch (msg.what) {
		case 1:
			phoneEdit.setText("");
			nameEdit.setText("");
			hospitalEdit.setText("");
			departmentText.setText("");
			titleText.setText("");
			hideLoading();
			showInviteResultDialog();
			break;
		case 2:
			hideLoading();
			// The parsed server message is preferred, and the generic failure text is used when it
			// is empty.
			String error_message = ErrorParser.getErrorMessage(msg);
			showToast(Util.isEmpty(error_message) ? getString(R.string.invite_failed) : error_message);
			break;
		case 3:
			phoneEdit.setText("");
			nameEdit.setText("");
			hospitalEdit.setText("");
			departmentText.setText("");
			titleText.setText("");
			hideLoading();
			showAlreadyInvitedDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and request code 1 is the contact pick.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1: {
				// Both values are reset first, so a result that lacks one of the extras does not
				// reuse the earlier pick.
				this.phone = null;
				this.name = null;
				if (data.hasExtra("intent.content.person.name")) {
					this.name = data.getStringExtra("intent.content.person.name");
					if (!Util.isEmpty(this.name)) {
						this.name = NumberFormatter.normalize(this.name);
					}
				}
				if (data.hasExtra("intent.content.person.number")) {
					this.phone = data.getStringExtra("intent.content.person.number");
					if (!Util.isEmpty(this.phone)) {
						this.phone = NumberFormatter.normalize(this.phone);
						// keep only the last 11 digits
						if (this.phone.length() > 11) {
							// Keeps the trailing 11 characters. For example, 8612345678901 becomes
							// 12345678901.
							this.phone = this.phone.substring(this.phone.length() - 11);
						}
					}
				}
				// A field is overwritten only when the pick supplied a value for it.
				if (this.phoneEdit != null && this.phone != null) {
					this.phoneEdit.setText(this.phone);
					Util.anchorEditText(this.phoneEdit);
				}
				if (this.nameEdit != null && this.name != null) {
					this.nameEdit.setText(this.name);
					Util.anchorEditText(this.nameEdit);
				}
			}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.tag = "FillDoctorInfoActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_doctor_info);
		initDefaults();
		initTitleBar();
		initViews();
	}

	public void onDone(View view) {
		// Only the phone is checked against the pattern here. The other fields are not validated
		// in onDone.
		String phone = phoneEdit.getText().toString();
		if (!phonePattern.matcher(phone).matches()) {
			showToast(getString(R.string.register_check_account_fail_name));
		} else {
			showLoading(getString(R.string.invite_sending_msg));
			SendInviteData sendInviteData = new SendInviteData();
			sendInviteData.reminder = 0;
			sendInviteData.phone = phone;
			sendInviteData.uid = AccountManager.getInstance().getUid();
			// Doctor invites send user_type 1, while the patient invite sends 0. Name, department,
			// title and hospital are sent exactly as typed.
			sendInviteData.user_type = 1;
			sendInviteData.real_name = nameEdit.getText().toString();
			sendInviteData.department = departmentText.getText().toString();
			sendInviteData.title = titleText.getText().toString();
			sendInviteData.hospital = hospitalEdit.getText().toString();
			addRequest(ApiClient.getInstance().sendPatientInvite(sendInviteData, new InviteDoctorResponseListener(this)));
		}
	}
}
