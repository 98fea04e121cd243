/*
 * Shows a waiting screen while it asks the server for the doctors who invited the patient, then
 * lets the patient confirm one doctor or pick several, accepts the invite and reports which
 * coupons were received or had expired. onCreate starts the list request, and handleMessage drives
 * the views by message code: 1 renders the doctor list or the single-doctor confirmation, 2
 * retries after 500 ms, 3 records the account state and moves on to the coupon result, and 4 shows
 * an error toast. The doctors and coupons arrays are package-visible and are not assigned in this
 * class, yet they decide which panel is shown.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.InviteDoctorAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AcceptInviteData;
import com.calbevel.patient.net.data.GetInviteDoctorListData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.text.SpanUtil;

public class AccountStateCheckingActivity extends PatientBaseActivity {
	/**
	 * Three alternate panels: handleMessage hides loadingView and then shows either selectView or
	 * confirmView.
	 */
	private View loadingView;
	private View confirmView;
	private View selectView;
	private View receivedCouponView;

	private View couponExpiredView;
	private TextView couponExpiredHint;

	private View couponReceivedView;
	private TextView couponReceivedNum;
	private TextView hongbaoReceivedCount;
	private TextView couponExpiredHint2;

	private TextView receiveDoctorText;

	private TextView couponText;

	private ListView selectList;

	BaseRequest request;

	/**
	 * Its length picks the flow: more than one entry means a multi-select list, exactly one means
	 * a confirm panel, and null or empty leaves both panels unchanged.
	 */
	GetInviteDoctorListData.InviteDoctorItem[] doctors;

	AcceptInviteData.InviteCouponItem[] coupons;

	InviteDoctorAdapter doctorAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "AccountStateCheckingActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_account_state);
		loadingView = findViewById(R.id.loading_view);
		confirmView = findViewById(R.id.confirm_view);

		selectView = findViewById(R.id.select_view);
		receivedCouponView = findViewById(R.id.received_coupon);
		receiveDoctorText = (TextView) findViewById(R.id.txt_receive_doctor);
		couponText = (TextView) findViewById(R.id.txt_coupon);

		selectList = (ListView) findViewById(R.id.select_list);
		// A blank footer adds px116 of empty space below the last list row.
		View footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
			.getDimensionPixelSize(R.dimen.px116)));
		selectList.addFooterView(footerView);
		selectList.setOnItemClickListener(new AccountStateInviteItemClickListener(this));
		doctorAdapter = new InviteDoctorAdapter(this);

		request = ApiClient.getInstance().getInviteDoctorList(new GetInviteDoctorListData(),
			new AccountStateInviteResponseListener(this));
	}

	public void goToCoupons(View view) {
		MyCouponsActivity.start(this);
		finish();
		overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
	}

	/**
	 * Left empty so the Back key does nothing, and the screen closes only through goToCoupons,
	 * onConfirm or showCouponResult.
	 */
	@Override
	public void onBackPressed() {

	}

	public void onConfirm(View v) {
		finish();
		overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
	}

	/**
	 * With exactly one doctor its uid is sent directly; otherwise the uids currently selected in
	 * the adapter are sent.
	 */
	public void onDoctorSelected(View v) {
		AcceptInviteData data = new AcceptInviteData();
		if (doctors != null && doctors.length == 1) {
			data.doctor_ids = doctors[0].uid;
		} else if (doctorAdapter != null) {
			data.doctor_ids = doctorAdapter.getSelectedUids();
		} else {
			return;
		}

		ApiClient.getInstance().acceptInvite(data, new AccountStateAcceptInviteListener(this));
	}

	/**
	 * Counts coupon states, where 1 is received and 2 is expired, and other states count as
	 * neither. For example, states 1, 2, 2 give 1 received and 2 expired, which shows the received
	 * panel with an expired hint of 2. States 2, 2 show the all-expired panel. If no coupon has
	 * state 1 and not all have state 2, only confirmView is hidden.
	 */
	final void showCouponResult() {
		confirmView.setVisibility(View.GONE);
		if (coupons != null && coupons.length > 0) {
			int receiveCouponNum = 0;
			int expireCouponNum = 0;
			for (AcceptInviteData.InviteCouponItem couponItem : coupons) {
				if (couponItem.state == 1) {
					receiveCouponNum++;
				} else if (couponItem.state == 2) {
					expireCouponNum++;
				}
			}

			if (expireCouponNum == coupons.length) { // all coupons are expired
				couponExpiredView = findViewById(R.id.coupon_expired_view);
				couponExpiredHint = (TextView) findViewById(R.id.coupon_expired_hint);
				selectView.setVisibility(View.GONE);
				couponExpiredView.setVisibility(View.VISIBLE);
				couponExpiredHint.setText(getString(R.string.popup_hongbao_expired_hint2, expireCouponNum));
			} else if (receiveCouponNum > 0) {
				selectView.setVisibility(View.GONE);
				couponReceivedView = findViewById(R.id.coupon_received_view);
				couponReceivedView.setVisibility(View.VISIBLE);
				couponReceivedNum = (TextView) findViewById(R.id.coupon_received_num);
				// Builds hint1, then the count styled at text_size_px_36 in text_color_ff6600,
				// then hint2, as one spannable text.
				SpannableStringBuilder builder = new SpannableStringBuilder("");
				String hint1 = getString(R.string.popup_hongbao_received_num_hint1);
				String hint2 = getString(R.string.popup_hongbao_received_num_hint2);
				builder.append(hint1);
				SpanUtil.appendStyledText(this, builder, String.valueOf(receiveCouponNum), R.dimen.text_size_px_36,
					R.color.text_color_ff6600);
				builder.append(hint2);
				couponReceivedNum.setText(builder);

				hongbaoReceivedCount = (TextView) findViewById(R.id.hongbao_received_count);
				hongbaoReceivedCount.setText(getString(R.string.hongbao_count, receiveCouponNum));

				couponExpiredHint2 = (TextView) findViewById(R.id.coupon_expired_hint2);
				// The expired line appears only when some coupons expired; otherwise it is hidden.
				if (expireCouponNum > 0) {
					couponExpiredHint2.setText(getString(R.string.popup_hongbao_expired_hint2, expireCouponNum));
				} else {
					couponExpiredHint2.setVisibility(View.GONE);
				}

			}
		} else {
			// A null or empty coupons array closes the screen at once with no transition
			// animation.
			finish();
			overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				loadingView.setVisibility(View.GONE);
				if (doctors != null && doctors.length > 1) { // multiple doctors
					// Items are added to the adapter before it is attached, and the select panel
					// then slides up from the bottom.
					doctorAdapter.addDoctorItems(doctors);
					selectList.setAdapter(doctorAdapter);

					selectView.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_from_bottom_up);
					selectView.startAnimation(animation);

					confirmView.setVisibility(View.GONE);
				} else if (doctors != null && doctors.length == 1) { // single doctor
					if (receiveDoctorText != null) {
						receiveDoctorText.setText(getString(R.string.popup_recieve_doctor, doctors[0].real_name));
					}

					// Only the price of the first coupon in coupon_list is shown.
					if (doctors[0].coupon_list != null && doctors[0].coupon_list.length > 0) {
						receivedCouponView.setVisibility(View.VISIBLE);
						if (couponText != null) {
							couponText.setText(getString(R.string.coupon_txt, doctors[0].coupon_list[0].price));
						}
					} else {
						receivedCouponView.setVisibility(View.GONE);
					}

					selectView.setVisibility(View.GONE);
					confirmView.setVisibility(View.VISIBLE);
				}

			}
			break;

			case 2: {
				// Retries through AccountStateRetryTask on the shared handler after 500 ms.
				handler.postDelayed(new AccountStateRetryTask(this), 500);
			}
			break;

			case 3:
				// The account state is set to 1 before any view change.
				AccountManager.getInstance().setAccountState(1);

				// With several doctors the select panel animates down, and what follows is left to
				// AccountStateAnimationListener. With one doctor or none, the coupon result is
				// shown immediately.
				if (doctors != null && doctors.length > 1) {
					Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_from_top_down);
					exitAnimation.setAnimationListener(new AccountStateAnimationListener(this));
					selectView.startAnimation(exitAnimation);
				} else {
					showCouponResult();
				}

				break;

			case 4:
				// Uses the server's error text when ErrorParser yields one, and otherwise the
				// generic network-error string.
				String errmsg = ErrorParser.parse(msg);
				if (!Util.isEmpty(errmsg)) {
					ToastUtil.show(this, errmsg, Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.show(this, R.string.toast_unknow_net_error, Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}
}
