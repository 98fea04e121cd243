/*
 * Keeps a static list of added coupons and shows it as a list with a count header and a footer
 * holding the coupon rules text. AddCouponsActivity adds to this list through addCoupon, reads
 * copies of it through getCoupons and checks for duplicates through hasCode, and clearCoupons
 * empties it. The screen reads the list when it is built in onCreate.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.CouponsAdapter;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.widget.CommonBackTitle;

import java.util.ArrayList;

public class AddCouponDetailActivity extends AppActivity {
	/**
	 * Static and raw-typed, so it outlives activity instances and holds
	 * GetCouponsData.CouponsItemData elements for every caller.
	 */
	private static ArrayList coupons = new ArrayList();

	private ListView listView;
	private CouponsAdapter adapter;

	public static void addCoupon(GetCouponsData.CouponsItemData coupon) {
		coupons.add(coupon);
	}

	/**
	 * Returns a new list so callers can add to it without growing the static one; the elements
	 * themselves are shared.
	 */
	public static ArrayList getCoupons() {
		return new ArrayList(coupons);
	}

	/**
	 * True when the list holds a coupon with this code (letter case ignored).
	 */
	static boolean hasCode(java.util.List coupons, String code) {
		// An empty list returns false. Each element is cast to CouponsItemData, and code must be
		// non-null; for example "ab12" matches a stored "AB12".
		for (Object coupon : coupons) {
			if (code.equalsIgnoreCase(((GetCouponsData.CouponsItemData) coupon).code)) {
				return true;
			}
		}
		return false;
	}

	public static void clearCoupons() {
		coupons.clear();
	}

	private void initTitle() {
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.add_coupons_detail_title);
		title.setLeftText(R.string.back);
		title.setCenterText(R.string.add_coupons_detail_title);
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.add_coupons_detail_list);
		View header = View.inflate(this, R.layout.add_coupons_detail_header, null);
		TextView couponCount = (TextView) header.findViewById(R.id.add_coupons_detail_count);
		// The count is taken when the header is built, so coupons added later appear only after
		// the screen is recreated.
		couponCount.setText(String.valueOf(coupons.size()));
		listView.addHeaderView(header);

		View footer = View.inflate(this, R.layout.add_coupons_detail_footer, null);
		TextView ruleInfo = (TextView) footer.findViewById(R.id.add_coupons_detail_rule_info);
		ruleInfo.setText(PreferencesManager.getInstance().getCouponReadme());
		footer.setOnClickListener(new AddCouponDetailClickListener(this));
		listView.addFooterView(footer);

		adapter = new CouponsAdapter(this);
		listView.setAdapter(adapter);
		// Passes the static list itself rather than a getCoupons copy.
		adapter.setList(coupons);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "AddCouponDetailActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coupon_detail);
		initTitle();
		initList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onDone(View v) {
		finish();
	}

	public void onShowDetail(View v) {
		Intent intent = new Intent(this, BrowserActivity.class);
		// Opens the readme URL in BrowserActivity with sharing turned off.
		intent.putExtra("browser.url", PreferencesManager.getInstance().getCouponReadmeUrl());
		intent.putExtra("browser.sharable", false);
		startActivity(intent);
	}
}
