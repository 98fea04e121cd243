/*
 * Hosts RegisterAvatarInfoFragment so the user can edit the nickname and avatar, and returns both
 * to the caller. The current nickname and head URL arrive as intent extras and are passed on as
 * fragment arguments. Save checks the nickname, then returns RESULT_OK with both values under the
 * same extra keys. Image results for request codes 1 and 2 are forwarded to AvatarEditActivity as
 * code 3, and a qualified result from that screen is loaded into the fragment.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.fragment.RegisterAvatarInfoFragment;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.util.NumberFormatter;

public class PersonalInfoAvartaActivity extends AppActivity{
	
	FrameLayout containerLayout;

	/**
	 * Static fallback URI for image results under codes 1 and 2 that carry no data URI; being
	 * static, it survives from one instance of this activity to the next.
	 */
	public static Uri photoUri = null;

	RegisterAvatarInfoFragment editFragment;

	private String nickName;
	private String headUrl;
	// Full container height from the first layout, and the height last seen by the keyboard listener.
	int pendingResult = 0;
	int pendingAction = 0;
	/**
	 * A missing extra leaves its field null, and that null is then put into the fragment's
	 * arguments.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("intent.account.nickname")) {
			nickName = intent.getStringExtra("intent.account.nickname");
		}
		if (intent.hasExtra("intent.account.header")) {
			headUrl = intent.getStringExtra("intent.account.header");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.pageName = "PersonalInfoAvartaActivity";
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_avarta);
		readIntentExtras();
		initTitleBar();
		initContainer();
	}

	private void initTitleBar() {
		CommonTitle titleBar = (CommonTitle) findViewById(R.id.personal_avart_title);
		titleBar.setLeftText(R.string.cancel);
		titleBar.setLeftClickListener(new CommonTitle.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				setResult(Activity.RESULT_CANCELED);
				overridePendingTransition(0, R.anim.anim_from_top_down);
			}
		});
		titleBar.setCenterText(R.string.edit);
		titleBar.setRightText(R.string.save);
		titleBar.setRightClickListener(new CommonTitle.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmName();
			}
		});
	}
	
	private void initContainer() {
		containerLayout = (FrameLayout) findViewById(R.id.personal_avart_container);
		// The global layout listener is added on every create, including restores, before the
		// fragment lookup returns early.
		containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AvartaKeyboardLayoutListener(this));
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After a restore the fragment manager has re-added the fragment, which is reused.
		editFragment = (RegisterAvatarInfoFragment) fragmentManager.findFragmentById(R.id.personal_avart_container);
		if (editFragment != null) {
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		editFragment = new RegisterAvatarInfoFragment();
		Bundle bundle=new Bundle();
		bundle.putString("intent.account.nickname",nickName);
		bundle.putString("intent.account.header",headUrl);
		editFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.personal_avart_container, editFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Has the same effect as the title bar's Save button.
	 */
	public void onNext(View v) {
		confirmName();
	}

	/**
	 * Does nothing while no fragment is attached. An empty nickname shows a toast; a nickname that
	 * NumberFormatter.isBlank accepts shows a different toast and clears the field.
	 */
	final void confirmName() {
		if(editFragment != null){
			String nickname = editFragment.getNickname();
			if (NumberFormatter.isEmpty(nickname)) {
				ToastUtil.show(this, R.string.toast_empty_name, 0).show();
				return;
			}
			if (NumberFormatter.isBlank(nickname)) {
				ToastUtil.show(this, R.string.toast_blank_name, 0).show();
				editFragment.setNickname("");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("intent.account.nickname", nickname);
			// The caller compares this URL with the stored head to decide whether to upload a new
			// avatar.
			intent.putExtra("intent.account.header", editFragment.getAvatarUrl());
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.anim_from_top_down);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			// Codes 1 and 2 both lead to the avatar editor; if neither the result nor photoUri
			// gives a URI, nothing happens.
			if (requestCode == 1 || requestCode == 2) {
				Uri uri = null;
				if(data != null && data.getData() != null){
					uri = data.getData();
				}else{
					uri = photoUri;
				}
				if(uri != null){
					Intent intent = new Intent(this,AvatarEditActivity.class);
					intent.putExtra("custom.avatar.uri",uri);
					startActivityForResult(intent, 3);
				}
			}else if (requestCode == 3) {
				// qualified defaults to true when the extra is missing, and only then is the
				// returned URL loaded into the fragment.
				boolean qualified = data.getBooleanExtra("avatar.qualified", true);
				if(qualified && editFragment != null){
					String url = data.getStringExtra("custom.avatar.uri");
					editFragment.loadAvatar(url);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
		overridePendingTransition(0, R.anim.anim_from_top_down);
	}

}
