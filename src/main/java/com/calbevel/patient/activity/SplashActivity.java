/*
 * Start screen that waits one second on first display, then routes by account state. Logged-in
 * users get data loaded on a background thread; other users go to login if preferences are
 * initialized, or to registration otherwise. Message 1 continues to the home screen or a requested
 * target. Message 2 clears the local session and returns to login.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;

public class SplashActivity extends PatientBaseActivity
{


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		pageName = "SplashActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// hasShownSplash is static, so it outlives this activity. Once the delay has run in this
		// process, later resumes route at once.
		if(hasShownSplash){
			navigateNext(false);
		} else {
			hasShownSplash = true;
			int splashTimeout = 1000;
			new Handler().postDelayed(new SplashDelayRunnable(this), splashTimeout);
		}
	}
	
	void navigateNext(boolean animate){
		if(AccountManager.getInstance().isLogin()){
			// The load runs on its own thread, off the UI thread, and animate is passed along to
			// it.
			new Thread(new LoadDataRunnable(this, animate)).start();
		} else if (PreferencesManager.getInstance().isInitialized()){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private static boolean hasShownSplash = false;
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) {
		case 2:
			AccountManager.getInstance().logoutLocally();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case 1:
			Intent homeIntent = getIntent();
			// INTENT_TARGET holds a class name, and the incoming intent with all its extras is
			// redirected to that class. If the class is not found nothing is started, but the
			// splash still finishes.
			if(homeIntent != null && homeIntent.hasExtra("INTENT_TARGET")){
				try{
					homeIntent.setClass(this, Class.forName(homeIntent.getStringExtra("INTENT_TARGET")));
					startActivity(homeIntent);
				} catch(ClassNotFoundException e){
					e.printStackTrace();
				}
			} else {
				startActivity(new Intent(this, HomeActivity.class));
			}
			finish();
			break;
		}
	}

	/**
	 * Left empty, so back cannot leave the splash while routing is pending.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
