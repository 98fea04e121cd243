/*
 * Shows one red-envelope coupon whose id comes from the launching intent. onCreate builds the list
 * and its headers, then sends a getRedEnvelope request for that id. handleMessage renders whatever
 * is in the package-visible fields coupon, couponState and winnerList. Each visual change is
 * applied both to the layout's own coupon block and to the copy inflated into the list header.
 * When the activity is opened with the coupon-package extra, the rewarded flag chooses the
 * activity result and whether the account's pending-request count is decremented.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.HongbaoWinnerAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.net.data.GetHongbaoData;
import com.calbevel.widget.CouponsItemView;
import com.calbevel.widget.LoadingView;

import java.util.ArrayList;

public class HongBaoActivity extends PatientBaseActivity {

	private ListView listView;
	private CouponsItemView couponView;
	/**
	 * Each header field mirrors the field above it but is looked up inside the inflated list
	 * header, so every update in handleMessage is written to both.
	 */
	private CouponsItemView headerCouponView;
	private TextView hintText;
	private TextView headerHintText;
	private View linkView;
	private View headerLinkView;
	private View gapView;
	private View headerGapView;
	private LoadingView loadingView;
	
	BaseRequest request = null;
	private HongbaoWinnerAdapter winnerAdapter;
	private boolean fromCouponPackage = false;
	/**
	 * Set to true for states 1, 2 and 4 but not 3, and never reset to false.
	 */
	private boolean rewarded = false;
	
	GetCouponsData.CouponsItemData coupon;
	/**
	 * Only the values 1 to 4 change the hint, gap, coupon and link views; any other value leaves
	 * them as inflated.
	 */
	int couponState;
	ArrayList winnerList = new ArrayList();
	
	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.hongbao_loading_view);
		loadingView.setRetryListener(new HongBaoRetryClickListener(this));
		listView = (ListView) findViewById(R.id.hongbao_user_list);
		
		couponView = (CouponsItemView) findViewById(R.id.get_hongbao_coupon);
		hintText = (TextView) findViewById(R.id.get_hongbao_hint);
		linkView = findViewById(R.id.get_hongbao_link);
		gapView = findViewById(R.id.get_hongbao_hint_gap);
		View listViewHeader = new View(this);
		int margin = getResources().getDimensionPixelSize(R.dimen.common_list_over_scroll_distance);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
		listViewHeader.setLayoutParams(params);
		listViewHeader.setBackgroundResource(R.color.title_red);
		listView.addHeaderView(listViewHeader);
		listView.setPadding(0, -margin, 0, 0);
		
		// This layout reuses the activity layout's view ids, so its views must be found through
		// listHeader; findViewById would return the activity's copies.
		View listHeader = View.inflate(this, R.layout.hongbao_header_view, null);
		headerCouponView = (CouponsItemView) listHeader.findViewById(R.id.get_hongbao_coupon);
		headerHintText = (TextView) listHeader.findViewById(R.id.get_hongbao_hint);
		headerLinkView = listHeader.findViewById(R.id.get_hongbao_link);
		headerGapView = listHeader.findViewById(R.id.get_hongbao_hint_gap);
		listView.addHeaderView(listHeader);
		// Headers stack as red spacer, coupon header, then the winner-list title, in the order
		// they are added.
		listView.addHeaderView(View.inflate(this, R.layout.hongbao_winner_list_header, null));
		listView.setEmptyView(findViewById(R.id.hongbao_empty_view));
		winnerAdapter = new HongbaoWinnerAdapter(this);
		listView.setAdapter(winnerAdapter);
	}
	
	private void loadHongbao() {
		Intent intent = getIntent();
		// The flag stays false until this runs, and it is false when the extra is missing.
		fromCouponPackage = intent.getBooleanExtra("intent.from.couponpackage", false);
		GetHongbaoData data = new GetHongbaoData();
		data.red_id = intent.getStringExtra("intent.hongbao.id");
		request = ApiClient.getInstance().getRedEnvelope(data, new HongBaoResponseListener(HongBaoActivity.this));
	}

	// what == 1: show the loaded result, what == 2: show the retry state
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			// With a null coupon both coupon views keep their previous binding.
			if (coupon != null) {
				if (couponView != null) {
					couponView.bind(coupon, false, false);
				}
				if (headerCouponView != null) {
					headerCouponView.bind(coupon, false, false);
				}
			}
			// States 1 and 2 differ only in the hint text; both hide the gap and mark the envelope
			// as rewarded.
			if (couponState == 1) {
				rewarded = true;
				if (gapView != null) {
					gapView.setVisibility(View.GONE);
				}
				if (headerGapView != null) {
					headerGapView.setVisibility(View.GONE);
				}
				if (hintText != null) {
					hintText.setText(R.string.get_hongbao_hint_get);
				}
				if (headerHintText != null) {
					headerHintText.setText(R.string.get_hongbao_hint_get);
				}
			} else if (couponState == 2) {
				rewarded = true;
				if (gapView != null) {
					gapView.setVisibility(View.GONE);
				}
				if (headerGapView != null) {
					headerGapView.setVisibility(View.GONE);
				}
				if (hintText != null) {
					hintText.setText(R.string.get_hongbao_hint_alread_get);
				}
				if (headerHintText != null) {
					headerHintText.setText(R.string.get_hongbao_hint_alread_get);
				}
			} else if (couponState == 3) {
				if (gapView != null) {
					gapView.setVisibility(View.VISIBLE);
				}
				if (headerGapView != null) {
					headerGapView.setVisibility(View.VISIBLE);
				}
				if (couponView != null) {
					couponView.setVisibility(View.GONE);
				}
				if (headerCouponView != null) {
					headerCouponView.setVisibility(View.GONE);
				}
				if (hintText != null) {
					hintText.setText(R.string.get_hongbao_hint_none);
				}
				if (headerHintText != null) {
					headerHintText.setText(R.string.get_hongbao_hint_none);
				}
				if (linkView != null) {
					linkView.setVisibility(View.GONE);
				}
				if (headerLinkView != null) {
					headerLinkView.setVisibility(View.GONE);
				}
			} else if (couponState == 4) {
				rewarded = true;
				if (gapView != null) {
					gapView.setVisibility(View.VISIBLE);
				}
				if (headerGapView != null) {
					headerGapView.setVisibility(View.VISIBLE);
				}
				if (couponView != null) {
					couponView.setVisibility(View.GONE);
				}
				if (headerCouponView != null) {
					headerCouponView.setVisibility(View.GONE);
				}
				if (hintText != null) {
					hintText.setText(R.string.get_hongbao_hint_expired);
				}
				if (headerHintText != null) {
					headerHintText.setText(R.string.get_hongbao_hint_expired);
				}
				if (linkView != null) {
					linkView.setVisibility(View.GONE);
				}
				if (headerLinkView != null) {
					headerLinkView.setVisibility(View.GONE);
				}
			}
			// The decrement runs on each what == 1 message that arrives while rewarded is true.
			if (fromCouponPackage) {
				if (rewarded) {
					AccountManager.getInstance().decrementPendingRequestCount();
				}
			}
			if (winnerAdapter != null) {
				winnerAdapter.setList(winnerList);
			}
			break;
		case 2:
			if (loadingView != null) {
				// The retry button's listener was attached in initViews.
				loadingView.showRetry();
			}
			break;
		default:
			break;
		}
	}
	
	public void goToCoupons(View v) {
		MyCouponsActivity.start(this);
	}
	
	/**
	 * The result is RESULT_OK only when rewarded. Without the coupon-package flag no result is
	 * set, so Android's default of RESULT_CANCELED applies.
	 */
	public void onBack(View v) {
		if (fromCouponPackage) {
			setResult(rewarded ? RESULT_OK : RESULT_CANCELED);
		}
		finish();
	}
	
	public void onBackPressed() {
		if (fromCouponPackage) {
			setResult(rewarded ? RESULT_OK : RESULT_CANCELED);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is assigned before super.onCreate so it is already set while the base class's
		// onCreate runs.
		title = "HongBaoActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao);
		// The views are created before the request is sent.
		initViews();
		loadHongbao();
	}
	
	public void onExplain(View v) {
		Intent intent = new Intent(this, BrowserActivity.class);
		// Opens the coupon readme URL stored in preferences, with sharing disabled.
		intent.putExtra("browser.url", PreferencesManager.getInstance().getCouponReadmeUrl());
		intent.putExtra("browser.sharable", false);
		startActivity(intent);
	}
}
