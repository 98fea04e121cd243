/*
 * Shows a picture-code image from CodeManager and checks typed text against the code CodeManager
 * returns. A match finishes with RESULT_OK, and a mismatch shows a BPERROR status popup and draws
 * a new code. refreshCode reads the image and the code together, so the shown picture and the
 * expected answer stay paired.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbevel.base.AppActivity;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.dialog.StatusPicker;
import com.calbevel.widget.dialog.StatusType;
import com.calbevel.widget.util.CodeManager;

public class BPActivity extends AppActivity {
	private ImageView bpImage;
	private EditText inputView;

	private String expectedCode;
	private StatusPicker errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "BPActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bp);

		initTitle();
		initViews();
	}

	private void initTitle() {
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.bp_title);
		title.setLeftText(R.string.regist);
		// The left button is labelled regist and handled by BPBackClickListener.
		title.setLeftClickListener(new BPBackClickListener(this));
		title.setCenterText(R.string.login);
	}

	private void initViews() {
		bpImage = (ImageView) findViewById(R.id.bp_image);
		inputView = (EditText) findViewById(R.id.bp_input);
		refreshCode();
	}

	private void refreshCode() {
		bpImage.setImageBitmap(CodeManager.getInstance().getImage());
		// Read straight after the image from the same CodeManager instance.
		expectedCode = CodeManager.getInstance().getCode();
	}

	private void showError() {
		// The popup is created on first error and reused afterwards.
		if (errorDialog == null) {
			errorDialog = new StatusPicker(this);
		}

		errorDialog.showStatus(StatusType.BPERROR);
		errorDialog.setGravity(Gravity.CENTER);
	}

	public void onChangeBP(View v) {
		refreshCode();
	}

	public void onSubmit(View v) {
		Logger.debug(tag, "onSubmit");
		// Input is lowercased and trimmed, so " Ab3x " becomes "ab3x". A match therefore needs
		// expectedCode itself to be lowercase.
		String input = inputView.getText().toString().toLowerCase().trim();

		if (expectedCode != null && expectedCode.equals(input)) {
			// Finishes with no result data; the result code alone reports success.
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			showError();
			// A failed attempt replaces the code, so the same answer cannot be tried again against
			// the old image.
			refreshCode();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
