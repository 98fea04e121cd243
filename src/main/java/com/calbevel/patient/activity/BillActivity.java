/*
 * Hosts both steps of placing an order in one container: a BillFillInfoFragment where the
 * description is entered and a BillPayFragment where payment is made. start packs the service,
 * doctor, order id and state into the intent; onCreate reads them, and showFragment picks the
 * step, reusing any fragment the framework restored. placeOrder checks the description and sends a
 * PlaceOrderRequest; showPayFragment moves forward, and backToOrder, which also handles the Back
 * key, slides back to the fill-in step unless payment failed. The order id is saved across
 * recreation.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.calbevel.base.AppActivity;
import com.calbevel.net.request.PlaceOrderRequest;
import com.calbevel.patient.R;
import com.calbevel.patient.fragment.BillFillInfoFragment;
import com.calbevel.patient.fragment.BillPayFragment;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.ToastUtil;

/**
 * 填写订单
 */
public class BillActivity extends AppActivity {
	private CommonTitle titleBar;

	public String serviceId; // 服务id
	public String doctorUid; // 医生id
	public String orderId; // 订单id
	/**
	 * Read from the intent with 0 as the default.
	 */
	private int orderState;

	private BillFillInfoFragment orderInfoFragment;
	private BillPayFragment payFragment;

	public static void start(Activity activity, String serviceId, String doctorId, String orderId, int state) {
		Intent starter = new Intent(activity, BillActivity.class);
		starter.putExtra("intent.bill.service.id", serviceId);
		starter.putExtra("intent.bill.doctor.uid", doctorId);
		starter.putExtra("intent.bill.order.id", orderId);
		starter.putExtra("intent.bill.order.state", state);
		activity.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "BillActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		Intent intent = getIntent();
		orderState = intent.getIntExtra("intent.bill.order.state", 0);
		orderId = intent.getStringExtra("intent.bill.order.id");
		doctorUid = intent.getStringExtra("intent.bill.doctor.uid");
		serviceId = intent.getStringExtra("intent.bill.service.id");
		// The saved id overrides the intent's, so an id cleared or changed after launch survives
		// recreation.
		if (savedInstanceState != null) {
			orderId = savedInstanceState.getString("intent.bill.order.id");
		}
		initTitle();
		showFragment();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("intent.bill.order.id", orderId);
	}

	private void initTitle() {
		titleBar = (CommonTitle) findViewById(R.id.bill_title);
		titleBar.setLeftIconRes(R.drawable.icon_back_2, 0);
		titleBar.setLeftClickListener(new BillBackClickListener(this));
	}

	private void showFillInfoTitle() {
		titleBar.setCenterText(R.string.bill_fill_info_title);
		titleBar.setRightText(R.string.next);
		titleBar.setRightClickListener(new BillSubmitClickListener(this));
	}

	private void showPayTitle() {
		titleBar.setCenterText(R.string.pay);
		titleBar.setRightText(null);
		titleBar.setRightClickListener(null);
	}

	private void showFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the framework has already re-added the fragment, so it is reused with a
		// matching title instead of adding a second one to the container.
		Fragment restored = fragmentManager.findFragmentById(R.id.bill_container);
		if (restored instanceof BillPayFragment) {
			payFragment = (BillPayFragment) restored;
			showPayTitle();
			return;
		}
		if (restored instanceof BillFillInfoFragment) {
			orderInfoFragment = (BillFillInfoFragment) restored;
			showFillInfoTitle();
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The pay step is chosen only for a non-empty order id whose state is not 0, 1 or 4. For
		// example, id "x" with state 2 goes to payment, while state 4 goes to fill-in with the id
		// dropped.
		if (orderId != null && !orderId.isEmpty() && orderState != 1 && orderState != 0
			&& orderState != 4) {
			showPayTitle();
			payFragment = new BillPayFragment();
			transaction.add(R.id.bill_container, payFragment);
		} else {
			// States 0 and 4 drop the order id, while state 1 keeps it for the fill-in step.
			if (orderState == 0 || orderState == 4) {
				orderId = null;
			}
			showFillInfoTitle();
			orderInfoFragment = new BillFillInfoFragment();
			transaction.add(R.id.bill_container, orderInfoFragment);
		}
		transaction.commit();
	}

	/**
	 * 显示支付Fragment
	 */
	final void showPayFragment() {
		showPayTitle();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Slide-left animations for entering and exiting, and none for pop.
		transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,

			0, 0);
		// Reuses the existing pay fragment when there is one.
		if (payFragment == null) {
			payFragment = new BillPayFragment();
		}
		transaction.replace(R.id.bill_container, payFragment);
		transaction.commit();
	}

	/**
	 * 如果支付Fragment正在显示则转换回填写订单Fragment
	 */
	public boolean backToOrder() {
		boolean ret = false;
		// Requires both fragments to exist, the pay fragment to be visible and payFailed to be
		// false. After the pay step is restored by recreation, orderInfoFragment is null, so Back
		// falls through to the default.
		if (orderInfoFragment != null && payFragment != null && payFragment.isVisible() && !(payFragment.payFailed)) {
			showFillInfoTitle();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit,

				0, 0);
			transaction.replace(R.id.bill_container, orderInfoFragment);
			transaction.commit();
			ret = true;
		}

		return ret;
	}

	public void placeOrder() {
		String text = orderInfoFragment.getInputText();
		// The trimmed description must be at least 8 characters; for example, "  abc  " trims to 3
		// and only shows a toast.
		if (text == null || text.trim().length() < 8) {
			ToastUtil.show(this, R.string.toast_bill_desp_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		// The loading indicator is shown before the request, and BillOrderCallback receives the
		// outcome.
		showLoading(R.string.placing_bill);
		PlaceOrderRequest request = new PlaceOrderRequest();
		PlaceOrderRequest.Query query = new PlaceOrderRequest.Query(serviceId, doctorUid, text);
		request.query = query;
		request(request, new BillOrderCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Default Back handling runs only when backToOrder did not switch fragments.
		if (!backToOrder()) {
			super.onBackPressed();
		}
	}
}
