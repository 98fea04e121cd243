/*
 * Shows the payment screen for the order held by BillActivity and carries out the payment. When
 * the view is created it loads pay info, then renders either a new-payment layout or a
 * continue-payment layout. In the new-payment layout the user picks coupons and toggles balance,
 * and the cash remainder is computed locally. In the continue-payment layout the amounts are fixed
 * by the earlier attempt. Pressing pay opens a channel dialog when cash is due, or goes straight
 * to startPay. Request code 1 returns the coupon picker's selection, and request code 0 returns
 * the payment activity's result, which leads either to order-state polling or to a reload.
 */
package com.calbevel.patient.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.fragment.TrackedFragment;
import com.calbevel.common.Logger;
import com.calbevel.net.request.GetOrderState;
import com.calbevel.net.request.GetPayMixedInfo;
import com.calbevel.net.request.PayOrderRequest;
import com.calbevel.net.result.CouponPackagesResult;
import com.calbevel.net.result.PayMixedInfoResult;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.BillActivity;
import com.calbevel.patient.activity.BillStatusActivity;
import com.calbevel.patient.activity.SelectCouponActivity;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.SwitchButton;
import com.calbevel.widget.dialog.PaymentSelectDialog;
import com.calbevel.widget.dialog.SingleConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * State shared with the package's callback and listener classes lives in the package-private
 * fields: payInfo, selectedCoupons, retryCount and balanceDetailText.
 */
public class BillPayFragment extends TrackedFragment {

    private LoadingView loadingView;
    private View infoView;
    private View payButton;

    private TextView remainText;
    // 继续支付
    private TextView continueHintText;
    private TextView balanceContinueText;
    private View balanceView;

    // 新支付
    private View couponView;
    // 继续支付
    private View continueCouponView;
    private GridLayout couponCardsGrid;
    private GridLayout continueCouponCardsGrid;
    private TextView couponNoteText;
    // 继续支付
    private TextView couponNoteContinueText;

    private TextView serviceNameText;
    private TextView servicePriceText;
    private TextView couponNumberText;
    private TextView couponModifyText;
    TextView balanceDetailText;
    private View couponAddView;
    private View couponExistView;
    private SwitchButton balanceSwitch;

    /**
     * Null until applyPayInfo first runs, and every amount and render method dereferences it, so
     * none of them may run before the first load completes.
     */
    PayMixedInfoResult payInfo;
    /**
     * Null until the coupon picker returns RESULT_OK; it is then kept sorted by
     * CouponsPriceComparator and is not cleared when pay info reloads.
     */
    ArrayList<GetCouponsData.CouponsItemData> selectedCoupons;
    private PaymentSelectDialog payChannelDialog;
    private SingleConfirmDialog payChangedDialog;
    /**
     * waitAndRecheck stops polling once this reaches 30; it is never changed in this class.
     */
    int retryCount = 0;

    /**
     * Set to true when the payment activity returns anything but a confirmed success, just before
     * pay info is reloaded.
     */
    public boolean payFailed = false;

    /**
     * Coupons count only up to coupon_max; for example, selected coupons of 30 and 20 with
     * coupon_max 40 give 40.
     */
    private double usableCouponAmount() {
        return Math.min(getSelectedCouponTotal(), payInfo.coupon_max);
    }

    /**
     * Balance pays what the price leaves after coupons, capped at the available balance. For
     * example, with price 100, coupons 40 and balance 80, remain is 60 and 60 is used; with
     * balance 30, only 30 is used. When coupons exceed the price, remain is negative and no
     * balance is used.
     */
    final double balanceToUse() {
        double balance = 0d;
        if (balanceSwitch.isOn()) {
            double remain = payInfo.price - usableCouponAmount();
            if (Double.compare(remain, 0d) >= 0) {
                balance = Double.compare(remain, payInfo.balance) > 0 ? payInfo.balance : remain;
            }
        }
        return balance;
    }

    /**
     * For example, with price 100, coupons 40 and balance 30, the cash due is 30; any negative
     * result is floored to 0.
     */
    final double cashToPay() {
        double cash = payInfo.price - usableCouponAmount() - balanceToUse();
        return Double.compare(cash, 0d) >= 0 ? cash : 0d;
    }

    /**
     * Passes the current selection, the coupon cap and the price to the picker; onActivityResult
     * receives the picker's answer under request code 1.
     */
    final void openCouponSelect() {
        Intent intent = new Intent(getActivity(), SelectCouponActivity.class);
        intent.putExtra("intent.coupon.selected.code", selectedCoupons);
        intent.putExtra("intent.coupon.max", payInfo.coupon_max);
        intent.putExtra("intent.service.price", payInfo.price);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }

    /**
     * Opens the status screen for this order and then closes the host activity.
     */
    final void goToStatus() {
        BillStatusActivity.start(getActivity(), getOrderId());
        finishActivity();
    }

    private void showAmountToPay(double amount) {
        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.bill_pay_need_to_pay, amount));
        // The coloured span starts at character 4, so the formatted resource text must have a
        // four-character prefix before the amount; setSpan throws when the start index lies past
        // the end.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_ff6600)), 4, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainText.setText(s);
    }

    /**
     * Sends the amounts and the comma-joined coupon codes for this order; PayOrderCallback handles
     * the response.
     */
    final void submitPayOrder(double cash_amount, double wallet_amount, String pay_code) {
        showLoading("获取支付凭证...");
        PayOrderRequest request = new PayOrderRequest();
        PayOrderRequest.Query query = new PayOrderRequest.Query();
        query.order_id = getOrderId();
        query.cash_amount = cash_amount;
        // A cash channel is sent only when cash is above zero, and it is read from the channel
        // dialog, so it stays null if the dialog was never created.
        if (Double.compare(query.cash_amount, 0d) > 0) {
            query.cash_channel = getSelectedCashChannel();
        }
        query.wallet_amount = wallet_amount;
        query.pay_code = pay_code;
        request.query = query;
        request(request, new PayOrderCallback(this));
    }

    /**
     * Adds one card per map entry, labelled with its key (the price) and value (the count).
     * Because the maps come from HashMap, the card order is not fixed.
     */
    private void addCouponCards(Map map, GridLayout cardsGrid) {
        int count = 0;
        Set set = map.entrySet();
        int size = set.size();
        for (Object object : set) {
            Map.Entry entry = (Map.Entry) object;
            if (entry == null) {
                continue;
            }
            TextView couponCard;
            // With an odd entry count the last card uses the big layout. For example, with 3
            // entries cards 0 and 1 are normal and card 2 is big; with 4 entries all are normal.
            if (size % 2 == 0 || count != size - 1) {
                couponCard = (TextView) View.inflate(getActivity(), R.layout.view_coupon_in_pay, null);
            } else {
                couponCard = (TextView) View.inflate(getActivity(), R.layout.view_coupon_in_pay_big, null);
            }
            couponCard.setText(getString(R.string.bill_pay_coupon_info, entry.getKey(), entry.getValue()));
            cardsGrid.addView(couponCard);
            count++;
        }
    }

    /**
     * Price and duration are compared through their formatted text, so values that format
     * identically count as unchanged. Beyond that, only the coupon count, coupon_max and balance
     * are checked.
     */
    private boolean isPayInfoChanged(PayMixedInfoResult info) {
        return (!Util.getConsultPrice(getActivity(), payInfo.price, payInfo.duration_value, payInfo.duration_unit).equalsIgnoreCase(Util.getConsultPrice(getActivity(), info.price, info.duration_value, info.duration_unit))) ||
                payInfo.coupon_number != info.coupon_number ||
                Double.compare(payInfo.coupon_max, info.coupon_max) != 0 ||
                Double.compare(payInfo.balance, info.balance) != 0;
    }

    /**
     * The dialog is built once and reused; its listener and message are replaced on each call so
     * that confirming acts on the latest info.
     */
    private void showPayInfoChanged(final PayMixedInfoResult info) {
        if (payChangedDialog == null) {
            payChangedDialog = new SingleConfirmDialog(getActivity());
            payChangedDialog.setTitle((String) null);
            payChangedDialog.setConfirmText(getString(R.string.ok));
        }
        payChangedDialog.setConfirmListener(new PayMixedInfoClickListener(this, info));
        payChangedDialog.setMessage(info.pay_info_changed_tag);
        payChangedDialog.show();
    }

    /**
     * payInfo must be replaced before either render method runs, because both read it rather than
     * the argument.
     */
    private void applyPayInfo(PayMixedInfoResult info) {
        loadingView.hide();
        infoView.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        remainText.setVisibility(View.VISIBLE);

        this.payInfo = info;
        if (this.payInfo.isContinuePay()) {
            showContinuePayInfo();
        } else {
            showNormalPayInfo();
        }
    }

    /**
     * True when the pay info fetched again before paying differs from the one on screen, so the
     * user must confirm the new one before any order is submitted.
     */
    final boolean enablePayMixedRequest(PayMixedInfoResult info) {
        return isPayInfoChanged(info);
    }

    /**
     * Shows the changed-info dialog for info; confirming it runs PayMixedInfoClickListener with
     * that same info.
     */
    final void addMixedModeItem(PayMixedInfoResult info) {
        showPayInfoChanged(info);
    }

    /**
     * A loaded or reloaded pay info replaces the one on screen.
     */
    final void refreshPayInfoFromRequest(PayMixedInfoResult info) {
        applyPayInfo(info);
    }

    /**
     * Starts the payment activity with a charge string obtained elsewhere.
     */
    final void goToPay(String charge) {
        launchPaymentCharge(charge);
    }


    /**
     * Targets the wxapi.WXPayEntryActivity component inside this app's own package, passing the
     * charge in the charge extra; its result arrives under request code 0.
     */
    private void launchPaymentCharge(String charge) {
        Intent launchActivityIntent = new Intent();
        String mPackageName = getActivity().getPackageName();
        ComponentName mComponentName = new ComponentName(mPackageName, mPackageName + ".wxapi.WXPayEntryActivity");
        launchActivityIntent.setComponent(mComponentName);
        launchActivityIntent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(launchActivityIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker's list replaces the selection and is sorted before rendering.
                selectedCoupons = data.getParcelableArrayListExtra("intent.coupon.selected.code");
                Collections.sort(selectedCoupons, new CouponsPriceComparator(this));
                // Coupons render first, then the balance detail and the cash amount, because both
                // of the latter depend on the new coupon total.
                showCoupons();
                showBalanceDetail();
                showCashAmount();
            }
        } else if (requestCode == 0) {
            String result = null;
            String errorMsg = null;
            String extra_msg = null;

            // If the result carries no extras, all three values stay null and the outcome counts
            // as a failure.
            if (data != null && data.getExtras() != null) {
                result = data.getExtras().getString("pay_result");
                errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                extra_msg = data.getExtras().getString("extra_msg");
            }
            Logger.e(pageName, "r: " + result + ", er: " + errorMsg + ", exr: " + extra_msg + ", code: " + resultCode);
            // Success needs both RESULT_OK and a pay_result equal to "success" ignoring case; the
            // order state is then queried from the server.
            if (resultCode == Activity.RESULT_OK && "success".equalsIgnoreCase(result)) {
                queryOrderState();
            } else {
                payFailed = true;
                loadPayInfo();
            }

        }
    }


    /**
     * Casts the host activity to BillActivity, so this fragment works only inside that activity.
     */
    private String getOrderId() {
        return ((BillActivity) getActivity()).orderId;
    }

    final void pay() {
        // Coupons and balance can cover the whole price. In that case no cash channel is needed
        // and payment starts directly. A continued payment keeps its earlier cash amount.
        double cash = payInfo.isContinuePay() ? payInfo.continue_pay_info.cash_amount : cashToPay();
        if (Double.compare(cash, 0d) > 0) {
            showPayChannels();
        } else {
            startPay();
        }
    }

    /**
     * Shows a loading message and asks for the order state; OrderStateCallback handles the reply.
     */
    final void queryOrderState() {
        showLoading("获取订单状态...");
        GetOrderState request = new GetOrderState();
        GetOrderState.Query query = new GetOrderState.Query();
        query.order_id = getOrderId();
        request.query = query;
        request(request, new OrderStateCallback(this));
    }

    //重试间隔
    final void waitAndRecheck() {
        // retryCount is not changed here; each call below the limit schedules one more check a
        // second later on the pay button's handler.
        if (retryCount < 30) {
            // The check runs again a second later, without holding up the main thread meanwhile.
            payButton.postDelayed(new OrderStateRecheckRunnable(this), 1000);
        } else {
            // Once the limit is reached, polling gives up: the loading message is hidden,
            // AccountManager's pending count is raised and the screen closes without a final
            // state.
            hideLoading();
            AccountManager.getInstance().incrementPendingCount();
            finishActivity();
        }
    }

    /**
     * The dialog is created once, and its channel list and preselection are refreshed on every
     * show.
     */
    private void showPayChannels() {
        if (payInfo.pay_channel != null && payInfo.pay_channel.length > 0) {
            if (payChannelDialog == null) {
                payChannelDialog = new PaymentSelectDialog(getActivity(), new DialogActionListener(this));
            }
            payChannelDialog.setPayments(Arrays.asList(payInfo.pay_channel));
            payChannelDialog.selectPayment(getSelectedChannelIndex());
            payChannelDialog.show(Gravity.CENTER);
        } else {
            // When there are no channels, only an error popup appears and no payment starts.
            showErrorPopup("暂不支持第三方支付");
        }
    }

    /**
     * For a continued payment, this picks the channel matching the earlier cash_channel;
     * otherwise, or when nothing matches, it returns 0. For example, channels [a, b] with an
     * earlier b give 1.
     */
    private int getSelectedChannelIndex() {
        if (payInfo.isContinuePay()) {
            for (int i = 0; i < payInfo.pay_channel.length; i++) {
                PayMixedInfoResult.Payment p = payInfo.pay_channel[i];
                if (p != null && p.channel != null && p.channel.equals(payInfo.continue_pay_info.cash_channel)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Null when the dialog was never created or has no selection.
     */
    private String getSelectedCashChannel() {
        return payChannelDialog != null && payChannelDialog.getSelectedPayment() != null ? payChannelDialog.getSelectedPayment().channel : null;
    }

    /**
     * A continued payment on the same channel (compared ignoring case) reuses the stored
     * charge_info directly. A different or null channel submits a new order with the stored
     * amounts and coupons. A new payment first fetches pay info again, and PayMixedInfoCallback
     * handles that.
     */
    final void startPay() {
        if (payInfo.isContinuePay()) {
            String chan = getSelectedCashChannel();
            if (chan != null && chan.equalsIgnoreCase(payInfo.continue_pay_info.cash_channel)) {
                launchPaymentCharge(payInfo.continue_pay_info.charge_info);
            } else {
                submitPayOrder(payInfo.continue_pay_info.cash_amount,
                        payInfo.continue_pay_info.wallet_amount,
                        getContinuePayCouponCodes());
            }
        } else {
            showLoading("获取支付凭证...");
            GetPayMixedInfo request = new GetPayMixedInfo();
            request.query = new GetPayMixedInfo.Query(getOrderId());
            request(request, new PayMixedInfoCallback(this));
        }
    }

    /**
     * Joins non-null codes with commas and drops the trailing comma; for example, codes A and B
     * give "A,B". No codes gives an empty string.
     */
    private String getContinuePayCouponCodes() {
        StringBuilder builder = new StringBuilder();
        if (payInfo.continue_pay_info != null && payInfo.continue_pay_info.coupon_list != null) {
            for (CouponPackagesResult.Coupon coupon : payInfo.continue_pay_info.coupon_list) {
                if (coupon != null && coupon.code != null) {
                    builder.append(coupon.code).append(',');
                }
            }
        }
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Same joining rule as the continue-payment codes, applied to the user's selection; a null
     * selection gives an empty string.
     */
    final String getSelectedCouponCodes() {
        StringBuilder builder = new StringBuilder();
        if (selectedCoupons != null) {
            for (GetCouponsData.CouponsItemData coupon : selectedCoupons) {
                if (coupon != null && coupon.code != null) {
                    builder.append(coupon.code).append(',');
                }
            }
        }
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Uses the full-screen loading view rather than a loading message; PayMixedInfoRefreshCallback
     * handles the reply. Runs on view creation and after a failed payment.
     */
    final void loadPayInfo() {
        loadingView.showLoading();
        GetPayMixedInfo request = new GetPayMixedInfo();
        request.query = new GetPayMixedInfo.Query(getOrderId());
        request(request, new PayMixedInfoRefreshCallback(this));
    }

    void showNormalPayInfo() {
        continueHintText.setVisibility(View.GONE);
        balanceContinueText.setVisibility(View.GONE);
        balanceView.setVisibility(View.VISIBLE);

        continueCouponView.setVisibility(View.GONE);
        couponView.setVisibility(View.VISIBLE);

        // Balance is switched on by default whenever some balance exists; with none, the switch is
        // off and its detail is hidden.
        if (Double.compare(payInfo.balance, 0d) <= 0) {
            balanceSwitch.setOff();
            balanceDetailText.setVisibility(View.GONE);
        } else {
            balanceSwitch.setOn();
            balanceDetailText.setVisibility(View.VISIBLE);
        }

        // These calls must follow the switch setting, because the balance detail and the cash
        // amount read balanceSwitch.
        showCouponNumber();
        showCoupons();
        showBalanceDetail();
        showCashAmount();

        if (payInfo.service_title != null && payInfo.real_name != null) {
            serviceNameText.setText(getString(R.string.bill_pay_service_name, payInfo.real_name, payInfo.service_title));
        } else {
            serviceNameText.setText(null);
        }
        servicePriceText.setText(Util.getConsultPrice(getActivity(), payInfo.price, payInfo.duration_value, payInfo.duration_unit));
    }

    /**
     * The amounts shown here come from continue_pay_info as given, not from local coupon and
     * balance math, and the balance switch row is hidden.
     */
    private void showContinuePayInfo() {
        continueHintText.setText(payInfo.continue_pay_info.continue_pay_tag);
        continueHintText.setVisibility(View.VISIBLE);
        balanceContinueText.setVisibility(View.VISIBLE);
        balanceView.setVisibility(View.GONE);

        continueCouponView.setVisibility(View.VISIBLE);
        couponView.setVisibility(View.GONE);

        showContinueCoupons();
        showContinueBalance();
        showAmountToPay(payInfo.continue_pay_info.cash_amount);

        if (payInfo.service_title != null && payInfo.real_name != null) {
            serviceNameText.setText(getString(R.string.bill_pay_service_name, payInfo.real_name, payInfo.service_title));
        } else {
            serviceNameText.setText(null);
        }
        servicePriceText.setText(Util.getConsultPrice(getActivity(), payInfo.price, payInfo.duration_value, payInfo.duration_unit));
    }

    /**
     * Leaves only the loading view's error state visible; its retry listener can start the load
     * again.
     */
    final void hidePayInfo() {
        loadingView.showError();
        infoView.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        remainText.setVisibility(View.GONE);
    }

    private void showContinueCoupons() {
        CouponPackagesResult.Coupon[] coupons = payInfo.continue_pay_info.coupon_list;
        continueCouponCardsGrid.removeAllViews();
        // With no coupons, a single disabled big card saying there are none is shown.
        if (coupons == null || coupons.length <= 0) {
            TextView couponCard = (TextView) View.inflate(getActivity(), R.layout.view_coupon_in_pay_big, null);
            couponCard.setText(R.string.bill_pay_coupon_none);
            couponCard.setBackgroundResource(R.drawable.bg_coupon_in_pay_disable);
            continueCouponCardsGrid.addView(couponCard);
        } else {
            Map countMap = new HashMap();
            for (CouponPackagesResult.Coupon coupon : coupons) {
                if (coupon == null || coupon.price == null) {
                    continue;
                }
                // Prices that fail to parse become -1 and, like zero, are skipped. For example,
                // prices 10, 10 and 5 give {10.0: 2, 5.0: 1}.
                double price = NumberUtil.parseDouble(coupon.price, -1d);
                if (Double.compare(price, 0d) > 0) {
                    if (countMap.containsKey(price)) {
                        int count = (Integer) countMap.get(price);
                        countMap.put(price, count + 1);
                    } else {
                        countMap.put(price, 1);
                    }
                }
            }
            addCouponCards(countMap, continueCouponCardsGrid);
        }

        // The note appears when the coupons total more than the lower of coupon_max and the price.
        double maxCouponTotal = Math.min(payInfo.coupon_max, payInfo.price);
        if (Double.compare(getContinueCouponTotal(), maxCouponTotal) > 0) {
            couponNoteContinueText.setText(getString(R.string.bill_pay_use_coupon_note, maxCouponTotal));
            couponNoteContinueText.setVisibility(View.VISIBLE);
        } else {
            couponNoteContinueText.setVisibility(View.GONE);
        }
    }

    private void showContinueBalance() {
        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.bill_pay_balance, payInfo.continue_pay_info.wallet_amount));
        // The span runs from character 9 to one before the end, which depends on the layout of the
        // bill_pay_balance resource text.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_ff6600)), 9, s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceContinueText.setText(s);
    }

    final void showCashAmount() {
        double cash = cashToPay();
        showAmountToPay(cash);
    }

    /**
     * Both amounts are formatted to two decimals with the default locale. The span positions come
     * from indexOf for the total and lastIndexOf for the amount used, so when both read 30.00 each
     * occurrence is still coloured separately.
     */
    final void showBalanceDetail() {
        String total = String.format("%.2f", payInfo.balance);
        String use = String.format("%.2f", balanceToUse());
        String s = getString(R.string.bill_pay_balance_cost, total, use);
        int start1 = s.indexOf(total);
        int start2 = s.lastIndexOf(use);
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_ff6600));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_ff6600));
        style.setSpan(span1, start1, start1 + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span2, start2, start2 + use.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceDetailText.setText(style);
    }

    private void showCouponNumber() {
        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.bill_pay_coupon_number, payInfo.coupon_number));
        // Colours from character 2 up to two characters before the end, matching the text around
        // the count in the resource string.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_ff6600)), 2, s.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponNumberText.setText(s);
    }

    private void showCoupons() {
        // With no selection, the add prompt and the available-coupon count are shown, and the
        // cards and modify link are hidden.
        if (selectedCoupons == null || selectedCoupons.size() <= 0) {
            couponCardsGrid.removeAllViews();

            couponAddView.setVisibility(View.VISIBLE);
            couponNumberText.setVisibility(View.VISIBLE);
            couponModifyText.setVisibility(View.GONE);
            couponExistView.setVisibility(View.GONE);
        } else {
            Map countMap = new HashMap();
            for (GetCouponsData.CouponsItemData coupon : selectedCoupons) {
                if (coupon == null || coupon.price == null) {
                    continue;
                }
                double price = NumberUtil.parseDouble(coupon.price, -1d);
                if (Double.compare(price, 0d) > 0) {
                    if (countMap.containsKey(price)) {
                        int count = (Integer) countMap.get(price);
                        countMap.put(price, count + 1);
                    } else {
                        countMap.put(price, 1);
                    }
                }
            }
            couponCardsGrid.removeAllViews();
            addCouponCards(countMap, couponCardsGrid);

            couponAddView.setVisibility(View.GONE);
            couponNumberText.setVisibility(View.GONE);
            couponModifyText.setVisibility(View.VISIBLE);
            couponExistView.setVisibility(View.VISIBLE);

            // Same cap rule as the continue-payment note: the note shows when the selection
            // exceeds the lower of coupon_max and the price.
            double maxCouponTotal = Math.min(payInfo.coupon_max, payInfo.price);
            if (Double.compare(getSelectedCouponTotal(), maxCouponTotal) > 0) {
                couponNoteText.setText(getString(R.string.bill_pay_use_coupon_note, maxCouponTotal));
                couponNoteText.setVisibility(View.VISIBLE);
            } else {
                couponNoteText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sums every non-null coupon's raw price with no cap, so the total can exceed both coupon_max
     * and the price.
     */
    private double getContinueCouponTotal() {
        double total = 0d;
        CouponPackagesResult.Coupon[] coupons = payInfo.continue_pay_info.coupon_list;
        if (coupons != null && coupons.length > 0) {
            for (CouponPackagesResult.Coupon coupon : coupons) {
                if (coupon != null) {
                    total += NumberUtil.toDouble(coupon.price);
                }
            }
        }
        return total;
    }

    private double getSelectedCouponTotal() {
        double total = 0d;
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            for (GetCouponsData.CouponsItemData coupon : selectedCoupons) {
                if (coupon != null) {
                    total += NumberUtil.toDouble(coupon.price);
                }
            }
        }
        return total;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = "BillPayFragment";
        // Inflated with a null parent, so the container does not supply layout parameters.
        View view = inflater.inflate(R.layout.fragment_bill_pay, null);

        loadingView = (LoadingView) view.findViewById(R.id.bill_pay_loading);
        loadingView.setRetryListener(new BillPayRetryClickListener(this));
        infoView = view.findViewById(R.id.bill_pay_info);

        payButton = view.findViewById(R.id.bill_pay_btn);
        payButton.setOnClickListener(new BillPayButtonClickListener(this));

        remainText = (TextView) view.findViewById(R.id.bill_pay_remain);

        serviceNameText = (TextView) view.findViewById(R.id.bill_pay_service_name);
        servicePriceText = (TextView) view.findViewById(R.id.bill_pay_service_price);

        couponNumberText = (TextView) view.findViewById(R.id.bill_pay_coupon_number);
        couponModifyText = (TextView) view.findViewById(R.id.bill_pay_coupon_modify);
        couponModifyText.setOnClickListener(new AddClickListener(this));

        couponAddView = view.findViewById(R.id.bill_pay_coupon_add);
        couponAddView.setOnClickListener(new ManageClickListener(this));
        couponExistView = view.findViewById(R.id.bill_pay_coupon_exist);
        couponExistView.setOnClickListener(new EditClickListener(this));

        couponNoteText = (TextView) view.findViewById(R.id.bill_pay_coupon_note);
        couponCardsGrid = (GridLayout) view.findViewById(R.id.bill_pay_coupon_cards);
        couponView = view.findViewById(R.id.bill_pay_coupon);

        continueCouponView = view.findViewById(R.id.bill_pay_coupon_continue);
        continueCouponCardsGrid = (GridLayout) view.findViewById(R.id.bill_pay_coupon_cards_continue);
        couponNoteContinueText = (TextView) view.findViewById(R.id.bill_pay_coupon_note_continue);

        // The balance row's title and switch sit inside the bill_pay_balance_title view as its tag
        // and check children.
        View balanceTitleView = view.findViewById(R.id.bill_pay_balance_title);
        TextView balanceTitle = (TextView) balanceTitleView.findViewById(R.id.tag);
        balanceTitle.setText(R.string.bill_pay_use_balance);
        balanceSwitch = (SwitchButton) balanceTitleView.findViewById(R.id.check);
        balanceSwitch.setOnStateChangeListener(new ListVisibilityListener(this));

        balanceDetailText = (TextView) view.findViewById(R.id.bill_pay_balance_detail);
        balanceView = view.findViewById(R.id.bill_pay_balance);
        balanceContinueText = (TextView) view.findViewById(R.id.bill_pay_balance_continue);
        continueHintText = (TextView) view.findViewById(R.id.bill_pay_continue_hint);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first load starts only once the view and all its fields exist.
        loadPayInfo();
    }
}
