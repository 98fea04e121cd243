/*
 * Checks the code the user types against one passed in the intent. On a match it forwards the same
 * intent, with all its extras, to RegisterInfoActivity.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.CommonEditView;
import com.calbevel.widget.CommonTitle;

public class VerifyCodeActivity extends AppActivity 
{
	private CommonTitle titleBar;
	
	CommonEditView codeInput;
	CommonBtn registerButton;
	
	private String expectedCode;// 接收到的验证码
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_register_verify_code);
		
		// If the extra is missing, expectedCode is null. equalsIgnoreCase(null) is false, so every
		// entry is rejected.
		expectedCode = getIntent().getStringExtra("intent.verify.code");
		
		titleBar = (CommonTitle) findViewById(R.id.verify_code_title);
		titleBar.setLeftClickListener(new BackClickListener(this));
		codeInput = (CommonEditView) findViewById(R.id.verify_code_input);
		// The watcher is removed again in onDestroy; as a field initialized at construction, it
		// already exists here.
		codeInput.addTextWatcher(codeWatcher);
		registerButton = (CommonBtn) findViewById(R.id.verify_code_register);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		codeInput.removeTextWatcher(codeWatcher);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	public void onRegister(View view)
	{
		String inputCode = codeInput.getInputText().trim();
		// The input is trimmed and compared without regard to case, so " 12ab " matches "12AB".
		if(!inputCode.equalsIgnoreCase(expectedCode)){
			showToast(getString(R.string.register_code_error));
		} else {
			// Reusing the incoming intent carries all its extras on to the next screen.
			Intent intent = getIntent();
			intent.setClass(this, RegisterInfoActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back always goes to login with a slide-right transition instead of returning to the
		// previous screen, and this screen finishes.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
		finish();
	}
	
	private TextWatcher codeWatcher = new InputTextWatcher(this);
}
