/*
 * Lets the patient type coupon codes and submit them to the server one at a time while keeping a
 * running count. Text changes go to AddCouponTextWatcher and key input to CouponCodeKeyListener.
 * onAddCoupons checks the count limit and duplicates, addCoupon sends the request, and
 * handleMessage case 1 records the returned coupon both locally and in AddCouponDetailActivity's
 * shared list, while case 2 shows an error. onResume re-reads the shared list, so the count stays
 * correct after returning from the detail screen.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.data.AddCouponData;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;

import java.util.ArrayList;

public class AddCouponsActivity extends PatientBaseActivity {
	EditText couponInput;
	CommonBtn addButton;
	ImageView deleteButton;
	private TextView couponCountText;
	private View captureLayout;

	/**
	 * Set from coupons.size() in onResume and incremented by one for each successful add.
	 */
	private int couponCount;
	private ArrayList coupons = new ArrayList();

	TextWatcher textWatcher = new AddCouponTextWatcher(this);
	NumberKeyListener keyListener = new CouponCodeKeyListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "AddCouponsActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coupons);
		initTitle();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// coupons becomes a separate copy of the shared list, which is why case 1 must add the new
		// coupon to both lists.
		coupons = AddCouponDetailActivity.getCoupons();
		couponCount = coupons.size();
		// The capture area is enabled only once at least one coupon exists.
		captureLayout.setEnabled(couponCount > 0);
		couponCountText.setText(String.valueOf(couponCount));
	}

	private void initTitle() {
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.add_coupons_title);
		title.setLeftText(R.string.done);
		title.setCenterText(R.string.add_coupons_title);
		title.setRightText(R.string.qcode_capture_title);
		title.setRightClickListener(new CaptureClickListener(this));
	}

	private void initViews() {
		addButton = (CommonBtn) findViewById(R.id.add_coupons_btn);
		// The add button starts disabled and the delete icon hidden until text is typed.
		addButton.setEnabled(false);
		deleteButton = (ImageView) findViewById(R.id.add_coupons_del_btn);
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(new ClearTextClickListener(this));
		couponInput = (EditText) findViewById(R.id.add_coupons_txt);
		couponInput.addTextChangedListener(textWatcher);
		couponInput.setKeyListener(keyListener);

		captureLayout = findViewById(R.id.capture_coupons_layout);
		captureLayout.setEnabled(false);
		couponCountText = (TextView) findViewById(R.id.add_coupons_count);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				hideLoading();
				showPopup(getString(R.string.add_coupon_success_hint), R.drawable.icon_popup_success);
				GetCouponsData.CouponsItemData couponsItemData = (GetCouponsData.CouponsItemData) msg.obj;
				// The coupon is added twice because the local list is a copy; adding it only here
				// would leave the detail screen without it.
				coupons.add(couponsItemData);
				AddCouponDetailActivity.addCoupon(couponsItemData);
				couponInput.setText("");
				couponCount++;
				captureLayout.setEnabled(couponCount > 0);
				couponCountText.setText(String.valueOf(couponCount));
				// Records option 1 in preferences after each successful add.
				PreferencesManager.getInstance().setCouponOption(1);
				break;

			case 2:
				hideLoading();
				String errmsg = ErrorParser.parse(msg);
				// Falls back to add_coupons_fail when the parsed error text is empty.
				showErrorPopup(Util.isEmpty(errmsg) ? getString(R.string.add_coupons_fail) : errmsg);
				break;
		}
	}

	private void addCoupon(String coupon) {
		showLoading(getString(R.string.adding_coupon));
		AddCouponData data = new AddCouponData();
		// Every add request uses type 1.
		data.type = 1;
		data.coupon = coupon;
		ApiClient.getInstance().addCoupon(data, new CouponResponseListener(this));
	}

	public void onAddCoupons(View v) {
		// Spaces are removed before the checks, so "AB 12" is sent as "AB12".
		String coupon = couponInput.getText().toString().replace(" ", "");

		// At 99 coupons the add is refused before any duplicate check or request.
		if (couponCount >= 99) {
			showErrorPopup(getString(R.string.add_coupon_too_many_coupons));
		} else if (!AddCouponDetailActivity.hasCode(coupons, coupon)) {
			addCoupon(coupon);
		} else {
			showErrorPopup(getString(R.string.add_coupon_error_duplicated));
		}
	}

	public void onShowDetail(View v) {
		// The detail screen opens only when at least one coupon was added.
		if (couponCount != 0) {
			startActivity(new Intent(this, AddCouponDetailActivity.class));
		}
	}
}
