/*
 * The patient-invite form. Only a phone number is required, and a contact pick can fill it and
 * display the contact's name. The done button is enabled whenever the phone field is non-empty.
 * onDone sends only the phone, uid, reminder 0 and user_type 0. handleMessage clears the phone on
 * codes 1 and 3 and shows the matching dialog, and code 2 shows an error toast.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.SendInviteData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.dialog.SingleConfirmDialog;
import com.calbevel.widget.util.NumberFormatter;

import java.util.regex.Pattern;

public class InvitePatientActivity extends PatientBaseActivity {
	/**
	 * Accepts the same 11 to 20 plain digits as the doctor invite.
	 */
	private static Pattern phonePattern = Pattern.compile("^[0-9]{11,20}$");
	EditText phoneEdit;
	private CommonBtn doneButton;
	private ImageView pickContactButton;
	/**
	 * The picked contact's name is only displayed. It is neither editable nor sent with the
	 * invite.
	 */
	TextView nameText;
	private SingleConfirmDialog dialog;
	String phone;
	String name;
	int inviteCount = 0;

	private TextWatcher phoneWatcher = new InvitePatientTextWatcher(this);

	private void initDefaults() {

	}

	private void initTitleBar() {
		CommonBackTitle titleBar = (CommonBackTitle) findViewById(R.id.invite_patient_title);
		titleBar.setCenterText(R.string.invite_patient);
		titleBar.setLeftText(R.string.back);
		titleBar.setRightText(R.string.invited);
		titleBar.setRightClickListener(new InvitePatientListClickListener(this));
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.invite_patient_phone);
		doneButton = (CommonBtn) findViewById(R.id.invite_patient_btn);
		phoneEdit.addTextChangedListener(phoneWatcher);
		doneButton.setEnabled(false);

		nameText = (TextView) findViewById(R.id.invite_patient_name);

		pickContactButton = (ImageView) findViewById(R.id.pick_contact_person);
		pickContactButton.setOnClickListener(new InvitePatientContactClickListener(this));
	}

	/**
	 * Unlike the doctor form, a non-empty phone field alone enables the button.
	 */
	final void updateDoneButton() {
		if (phoneEdit.getText().toString().length() == 0) {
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
		switch (msg.what) {
		case 1:
			phoneEdit.setText("");
			hideLoading();
			showInviteResultDialog();
			break;
		// The already-invited code clears the phone like a success, but shows a different dialog.
		case 3:
			phoneEdit.setText("");
			hideLoading();
			showAlreadyInvitedDialog();
			break;
		case 2:
			hideLoading();
			// The server's message is used when present, and the generic failure text otherwise.
			String error_message = ErrorParser.getErrorMessage(msg);
			showToast(Util.isEmpty(error_message) ? getString(R.string.invite_failed) : error_message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1: {
				// Both values are reset first, so a pick that lacks the name or the number extra
				// leaves that value null.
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
							this.phone = this.phone.substring(this.phone.length() - 11);
						}
					}
				}
				if (this.phoneEdit != null && this.phone != null) {
					this.phoneEdit.setText(this.phone);
					Util.anchorEditText(this.phoneEdit);
				}
				// The name goes into a plain TextView, with no anchoring step like the phone field
				// has.
				if (this.nameText != null && this.name != null) {
					this.nameText.setText(this.name);
				}
			}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.tag = "InvitePatientActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_patient);
		initDefaults();
		initTitleBar();
		initViews();
	}

	public void onDone(View view) {
		String phone = phoneEdit.getText().toString();
		// A mismatch shows a toast and sends nothing.
		if (!phonePattern.matcher(phone).matches()) {
			showToast(getString(R.string.register_check_account_fail_name));
		} else {
			showLoading(getString(R.string.invite_sending_msg));
			SendInviteData sendInviteData = new SendInviteData();
			sendInviteData.reminder = 0;
			sendInviteData.phone = phone;
			sendInviteData.uid = AccountManager.getInstance().getUid();
			// Patient invites use user_type 0, and no name, department, title or hospital is set.
			sendInviteData.user_type = 0;
			addRequest(ApiClient.getInstance().sendPatientInvite(sendInviteData, new InvitePatientResponseListener(this)));
		}
	}
}
