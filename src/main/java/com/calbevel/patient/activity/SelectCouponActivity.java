/*
 * Lets the user pick coupons for a service, up to a limit that is the smaller of the service price
 * and a maximum coupon value, and returns the picks as the activity result. onCreate reads the
 * price, the maximum and the coupons chosen earlier from the intent, sends the coupon request,
 * then builds the title bar and list. When a page of coupons arrives, handleMessage calls
 * refreshSelection, which fills the adapter, removes rows whose code matches an already chosen
 * coupon, and recomputes the total. onConfirm refuses a selection that passes the limit by at
 * least its cheapest coupon. onResume reloads everything when needRefresh is set.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.CouponsAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.dialog.SingleConfirmDialog;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectCouponActivity extends PatientBaseActivity implements ListLoaderListener {

    private CommonTitle titleBar;
    private ArrayList selectedCoupons;
    private SingleConfirmDialog messageDialog;
    private TextView totalText;
    private View doneButton;
    private LoadingView loadingView;
    private LoadingListView listView;
    /**
     * Together with totalPages this gates onLoadMore: a further page is requested only when
     * currentPage is exactly totalPages - 1.
     */
    private int currentPage = 0;
    CouponsAdapter adapter;

    /**
     * Becomes -1 when the intent carries no price.
     */
    double servicePrice;
    private double maxCouponValue;
    int totalPages = 0;
    BaseRequest request = null;
    GetCouponsData couponsData;
    ArrayList couponList = new ArrayList();
    /**
     * When true, the next onResume reloads the coupon list from scratch and then clears the flag.
     */
    boolean needRefresh = false;

    /**
     * The dialog is created once on first use and reused afterwards; each call only replaces its
     * message.
     */
    final void showMessage(String message) {
        if (messageDialog == null) {
            messageDialog = new SingleConfirmDialog(this);
            messageDialog.setConfirmText(getString(R.string.ok));
            messageDialog.setTitle((String) null);
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    private void initTitle() {
        titleBar = (CommonTitle) this.findViewById(R.id.select_coupons_title);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftClickListener(new CouponCloseListener(this));
        titleBar.setRightClickListener(new CouponResetClickListener(this));
    }

    /**
     * Example: selected prices 30 and 20 give 50. With servicePrice 40 and maxCouponValue 100 the
     * limit is 40, and since 50 >= 40 the title shows select_coupon_title with 40. The right-hand
     * "select none" text appears only while the total is above 0.
     */
    final void updateTotal() {
        double price = this.sumSelectedPrice();
        if (Double.compare(price, 0.0D) > 0) {
            this.totalText.setText(this.getString(R.string.select_coupon_total,
                    new Object[]{Double.valueOf(price)}));
            this.titleBar.setRightText(R.string.select_none);
        } else {
            this.totalText.setText(R.string.select_coupon_none);
            this.titleBar.setRightText("");
        }

        double limit = this.getSelectableLimit();
        if (Double.compare(price, limit) >= 0) {
            this.titleBar.setCenterText(this.getString(R.string.select_coupon_title,
                    new Object[]{Double.valueOf(limit)}));
        } else {
            this.titleBar.setCenterText(R.string.select_coupon);
        }

    }

    /**
     * If either extra was missing, its -1 default wins here, so the limit is -1 and every total,
     * even 0, counts as reaching it.
     */
    final double getSelectableLimit() {
        return Math.min(this.maxCouponValue, this.servicePrice);
    }

    /**
     * Coupon prices are strings, so each is parsed with NumberUtil.parseDouble; null entries in
     * the selection are skipped.
     */
    final double sumSelectedPrice() {
        double totalPrice = 0.0D;

        Iterator it = this.adapter.getSelectedItems().iterator();
        while (it.hasNext()) {
            GetCouponsData.CouponsItemData coupon = (GetCouponsData.CouponsItemData) it.next();
            if (coupon != null) {
                totalPrice += NumberUtil.parseDouble(coupon.price);
            }
        }

        return totalPrice;
    }

    /**
     * Starts at positive infinity, so with nothing selected it returns infinity and the check in
     * onConfirm always accepts.
     */
    private double minCouponPrice() {
        double minPrice = 1.0D / 0.0;

        Iterator it = this.adapter.getSelectedItems().iterator();
        while (it.hasNext()) {
            GetCouponsData.CouponsItemData coupon = (GetCouponsData.CouponsItemData) it.next();
            if (coupon != null) {
                double data = NumberUtil.parseDouble(coupon.price);
                if (Double.compare(minPrice, data) > 0) {
                    minPrice = data;
                }
            }
        }

        return minPrice;
    }

    /**
     * Example: with coupons 30 and 20 selected and a limit of 40, the difference is 10 and the
     * cheapest coupon is 20. Since 10 < 20 the selection is accepted, because dropping any coupon
     * would fall below the limit. With 30, 20 and 15 selected the difference is 25 >= 15, so
     * coupon_select_more is shown and the screen stays open.
     */
    final void onConfirm() {
        double currentDifference = this.sumSelectedPrice() - this.getSelectableLimit();
        double minPrice = this.minCouponPrice();
        if (Double.compare(currentDifference, minPrice) >= 0) {
            this.showMessage(this.getString(R.string.coupon_select_more));
        } else {
            // Copied into a new ArrayList so that the result intent gets its own list.
            ArrayList coupons = new ArrayList(this.adapter.getSelectedItems());
            Intent data = new Intent();
            data.putParcelableArrayListExtra("intent.coupon.selected.code", coupons);
            // -1 is Activity.RESULT_OK.
            this.setResult(-1, data);
            this.finish();
            this.overridePendingTransition(0, R.anim.anim_from_top_down);
        }
    }

    private void initViews() {
        this.loadingView = (LoadingView) this.findViewById(R.id.coupons_list_loadingview);
        this.loadingView.setRetryListener(new CouponRetryClickListener(this));
        this.listView = (LoadingListView) this.findViewById(R.id.coupons_listview);
        this.listView.setLoaderListener(this);
        View emptyView = this.findViewById(R.id.select_coupons_empty);
        View addButton = emptyView.findViewById(R.id.coupon_add);
        addButton.setOnClickListener(new CouponAddClickListener(this));
        this.listView.setEmptyView(emptyView);
        // A blank spacer view px20 tall at the top of the list; as a ListView header it counts as
        // position 0 in item click positions.
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(-1,
                this.getResources().getDimensionPixelOffset(R.dimen.px20)));
        this.listView.addHeaderView(header);
        this.adapter = new CouponsAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new CouponItemClickListener(this));
        this.doneButton = this.findViewById(R.id.select_coupons_done);
        this.doneButton.setOnClickListener(new CouponActionClickListener(this));
        this.totalText = (TextView) this.findViewById(R.id.select_coupons_total);
        // Runs loadRunnable from the handler's queue after this setup returns, not inline. It is a
        // field initialised at construction, so it is already set here although it is declared
        // further down.
        this.handler.post(this.loadRunnable);
    }

    /**
     * Rows are scanned from the end backwards, so removeItem(i) never shifts the index of a row
     * that is still to be checked. For example, codes A, B, C with B already chosen leave A, C.
     */
    private void refreshSelection() {
        this.loadingView.setVisibility(View.GONE);
        this.adapter.setList(this.couponList, false);

        for (int i = this.couponList.size() - 1; i >= 0; --i) {
            GetCouponsData.CouponsItemData newCoupon =
                    (GetCouponsData.CouponsItemData) this.couponList.get(i);
            Iterator itr = this.selectedCoupons.iterator();

            while (itr.hasNext()) {
                GetCouponsData.CouponsItemData selectedCoupon =
                        (GetCouponsData.CouponsItemData) itr.next();
                // Rows whose code is null are never removed.
                if (newCoupon != null && selectedCoupon != null &&
                        newCoupon.code != null && newCoupon.code.equals(selectedCoupon.code)) {
                    this.adapter.removeItem(i);
                    break;
                }
            }
        }

        this.updateTotal();
        // The done button is hidden whenever no selectable coupon is left in the list.
        if (this.adapter.isEmpty()) {
            this.doneButton.setVisibility(View.GONE);
        } else {
            this.doneButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks for the current account's coupons, with all paging fields set to zero.
     */
    private void requestCoupons() {
        GetCouponsData data = new GetCouponsData();
        data.to_uid = String.valueOf(AccountManager.getInstance().getUid());
        data.page_flag = 0;
        data.page_time = 0L;
        data.page_id = "0";
        this.request =
                ApiClient.getInstance().getCouponPackage(data, new CouponListResponseListener(this));
        this.addRequest(this.request);
    }

    @Override
    public void handleMessage(Message msg) {
        // 1 is a first page, 2 a failure that shows the retry view, and 3 an extra page that also
        // ends the list's load-more state.
        switch (msg.what) {
            case 1:
                this.refreshSelection();
                break;
            case 2:
                this.listView.onLoadFailed();
                this.loadingView.showError();
                break;
            case 3:
                this.refreshSelection();
                this.listView.onLoadMoreComplete();
        }

    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Example: with totalPages 3 and currentPage 2, currentPage becomes 3 and the next
            // page is fetched. Repeated calls then do nothing until totalPages grows.
            if (currentPage == totalPages - 1) {
                currentPage = totalPages;
                request.doGetMore(couponsData);
            }
        }
    }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "SelectCouponActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        Intent intent = this.getIntent();
        this.servicePrice =
                intent.getDoubleExtra("intent.service.price", -1.0);
        this.maxCouponValue =
                intent.getDoubleExtra("intent.coupon.max", -1.0);
        this.selectedCoupons =
                intent.getParcelableArrayListExtra("intent.coupon.selected.code");
        // A missing extra is replaced with an empty list, so refreshSelection can always iterate
        // it.
        if (this.selectedCoupons == null) {
            this.selectedCoupons = new ArrayList();
        }
        this.requestCoupons();
        this.initTitle();
        this.initViews();
    }

    private Runnable loadRunnable = new CouponRefreshTask(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the coupons stored on AddCouponDetailActivity and rebuilds from an empty list:
        // the loading view shows, the list's paging state is reset and the first request is sent
        // again.
        if (this.needRefresh) {
            AddCouponDetailActivity.clearCoupons();
            this.needRefresh = false;
            this.couponList.clear();
            this.loadingView.showLoading();
            this.adapter.setList(this.couponList);
            this.listView.reset();
            requestCoupons();
        }

    }
}
