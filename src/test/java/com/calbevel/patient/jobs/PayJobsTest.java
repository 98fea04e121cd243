/*
 * Drives booking a consultation, placing and paying its order, the order status page, the wallet
 * and received red envelopes under Robolectric. Before each test the server is reset, the coupon
 * cache cleared and the test patient logged in. The helpers build on one another: service opens
 * doctor 10001's consult service, orderForm marks the profile complete and books to reach
 * BillActivity, and payScreen fills in a description and goes on to the pay step. Screens started
 * for a result are run by hand: startedForResult drains the shadow's start queue up to the wanted
 * component, then answer or the test itself builds that screen and feeds its result back through
 * receiveResult. order and api read server state to confirm what the screens did.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AddCouponDetailActivity;
import com.calbevel.patient.activity.BillActivity;
import com.calbevel.patient.activity.BillStatusActivity;
import com.calbevel.patient.activity.CompletePersonalInfoActivity;
import com.calbevel.patient.activity.ConsultServiceDespActivity;
import com.calbevel.patient.activity.HongBaoActivity;
import com.calbevel.patient.activity.MyAccountActivity;
import com.calbevel.patient.activity.PurseActivity;
import com.calbevel.patient.activity.ReceivedHongbaoAcivity;
import com.calbevel.patient.activity.SelectCouponActivity;
import com.calbevel.patient.activity.TradeHistoryActivity;
import com.calbevel.patient.chat.PreferencesManager;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calbevel.patient.Phone.shown;
import static com.calbevel.patient.Phone.windows;
import static com.calbevel.patient.jobs.CouponJobsTest.api;
import static com.calbevel.patient.jobs.CouponJobsTest.s;
import static com.calbevel.patient.jobs.CouponJobsTest.tapRow;
import static com.calbevel.patient.jobs.CouponJobsTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a consultation, the order, paying it, its status, the wallet, red envelopes. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    public void loggedIn() {
        // Login comes after the reset so the session belongs to the fresh server. clearCoupons is
        // a static call, so without it coupon state could carry over from one test to the next in
        // the same process.
        Phone.freshServer();
        AddCouponDetailActivity.clearCoupons();
        Phone.logIn("13800000001", "patient123");
    }

    // ---- helpers ----

    /** Doctor 10001's consult service, as a doctor row opens it (the doctor's uid for both). */
    static ConsultServiceDespActivity service() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultServiceDespActivity.class)
                .putExtra("intent.consult.service", "10001").putExtra("intent.consult.uid", "10001");
        ConsultServiceDespActivity desp = (ConsultServiceDespActivity) Phone.start(intent);
        // The service title only appears once the server's answer has been rendered, so waiting
        // for it means the screen has loaded.
        Phone.waitFor("the service", () -> Phone.texts(desp).contains("王明-图文咨询"));
        return desp;
    }

    /** The order form, reached by booking with a complete profile. */
    static BillActivity orderForm() {
        // Without this flag, booking opens the profile screen instead of the order form, as
        // bookingAsksForAFullProfileFirstThenOpensTheOrderForm shows.
        PreferencesManager.getInstance().markInfoFinished();
        ConsultServiceDespActivity desp = service();
        desp.findViewById(R.id.consult_desp_bar_state).performClick();
        // The cast fails the test if booking opened any screen other than the order form.
        return (BillActivity) Phone.follow(desp);
    }

    /** The order placed with a description: the pay screen, loaded. */
    static BillActivity payScreen() {
        BillActivity bill = orderForm();
        ((EditText) bill.findViewById(R.id.bill_fill_info_txt)).setText("最近空腹血糖偏高，想咨询用药");
        Phone.tap(s(R.string.next));
        // The pay button is checked for both presence and visibility, so the wait only ends once
        // the screen has switched to its pay step.
        Phone.waitFor("the pay screen", () -> bill.findViewById(R.id.bill_pay_btn) != null
                && bill.findViewById(R.id.bill_pay_btn).getVisibility() == View.VISIBLE);
        return bill;
    }

    static String remain(Activity bill) {
        // This is the text of the amount still to pay, which the tests check for substrings such
        // as 0.00 or 30.00.
        return ((TextView) bill.findViewById(R.id.bill_pay_remain)).getText().toString();
    }

    static void tapId(int id) {
        // Windows are searched from the last, topmost one down, so a shown button in a popup wins
        // over a view with the same id beneath it. The test fails if no shown view has the id.
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = ws.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                v.performClick();
                Phone.settle();
                return;
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** The latest start for a result of the component (earlier starts are passed over). */
    static ShadowActivity.IntentForResult startedForResult(Activity from, String component) {
        // A one-element array lets the polling lambda hand the match back to this method.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Phone.waitFor(component, () -> {
            // Each poll drains the queue. Non-matching starts are thrown away and cannot be read
            // later, and the loop stops at the first match, leaving any starts after it queued.
            for (ShadowActivity.IntentForResult s; (s = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (s.intent.getComponent().getClassName().equals(component)) {
                    found[0] = s;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the activity the screen started for a result and hands its answer back. */
    static void answer(Activity from, String component, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult started = startedForResult(from, component);
        // setup() runs the screen through its full lifecycle. The wait needs it to finish on its
        // own, so the target must answer without any user action.
        Activity target = Robolectric.buildActivity(type, started.intent).setup().get();
        Phone.waitFor("an answer", target::isFinishing);
        // The target's result code and data go back to the starting screen's onActivityResult.
        shadowOf(from).receiveResult(started.intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        Phone.settle();
    }

    static void tapCoupon(ListView list, String name) {
        // Row indexes are relative to the first data row, which is the form tapRow takes. The test
        // fails if no item has the given name.
        for (int row = 0; row + list.getHeaderViewsCount() < list.getAdapter().getCount(); row++) {
            if (((com.calbevel.patient.net.data.GetCouponsData.CouponsItemData)
                    list.getItemAtPosition(row + list.getHeaderViewsCount())).name.equals(name)) {
                tapRow(list, row);
                return;
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    static JsonObject order(String id) {
        // The order id is placed into the JSON body by plain string concatenation.
        return api("GET api/v1/order/getOrderInfo", null, "{\"order_id\":\"" + id + "\"}");
    }


    @Test
    public void bookingAsksForAFullProfileFirstThenOpensTheOrderForm() {
        ConsultServiceDespActivity desp = service();
        assertEquals(s(R.string.consult_make_appointment),
                ((TextView) desp.findViewById(R.id.consult_desp_bar_state)).getText().toString());
        // The profile is incomplete here, so booking starts the profile screen; only the started
        // intent's target class is checked.
        desp.findViewById(R.id.consult_desp_bar_state).performClick();
        assertEquals(CompletePersonalInfoActivity.class.getName(),
                shadowOf(desp).getNextStartedActivity().getComponent().getClassName());

        // orderForm then marks the profile complete and books again, which now reaches the order
        // form.
        BillActivity bill = orderForm();
        assertEquals("10001", bill.doctorUid);
        assertNotNull(bill.findViewById(R.id.bill_fill_info_txt));
    }


    @Test
    public void aDescriptionOfEightCharactersOrMorePlacesTheOrder() {
        BillActivity bill = orderForm();
        ((EditText) bill.findViewById(R.id.bill_fill_info_txt)).setText("  血糖高  ");
        Phone.tap(s(R.string.next));
        assertEquals(s(R.string.toast_bill_desp_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(null, bill.orderId);

        ((EditText) bill.findViewById(R.id.bill_fill_info_txt)).setText("最近空腹血糖偏高，想咨询用药");
        Phone.tap(s(R.string.next));
        Phone.waitFor("the pay screen", () -> bill.findViewById(R.id.bill_pay_btn) != null
                && bill.findViewById(R.id.bill_pay_btn).getVisibility() == View.VISIBLE);
        JsonObject order = order(bill.orderId);
        assertEquals("最近空腹血糖偏高，想咨询用药", order.get("condition_desp").getAsString());
        assertEquals(0, order.get("order_state").getAsInt()); // unpaid
        assertTrue(remain(bill).contains("0.00")); // the 50 in the purse covers the 30

        ConsultServiceDespActivity desp = service(); // unpaid now: booking goes on to paying
        assertEquals(s(R.string.consult_continue_pay),
                ((TextView) desp.findViewById(R.id.consult_desp_bar_state)).getText().toString());
        desp.findViewById(R.id.consult_desp_bar_state).performClick();
        BillActivity again = (BillActivity) Phone.follow(desp);
        assertEquals(bill.orderId, again.orderId);
        // Continuing an unpaid order opens the same order straight at its pay step, so the
        // description field is not in the layout at all.
        assertEquals(null, again.findViewById(R.id.bill_fill_info_txt));
    }


    @Test
    public void couponsAndThePurseBalancePayTheBillAndTheStatusPageShowsIt() {
        // Three coupons are added for the logged-in patient before the pay screen opens, which is
        // why the selection list waits for three rows.
        api("api/v1/coupon/addCoupon", null, "{\"coupon\":\"SAVE5\",\"type\":1}");
        api("api/v1/coupon/addCoupon", null, "{\"coupon\":\"ONCE20\",\"type\":1}");
        api("api/v1/coupon/addCoupon", null, "{\"coupon\":\"SPRING2026AB\",\"type\":1}");
        BillActivity bill = payScreen();
        bill.findViewById(R.id.bill_pay_coupon_add).performClick();
        ShadowActivity.IntentForResult started = startedForResult(bill, SelectCouponActivity.class.getName());
        SelectCouponActivity select = (SelectCouponActivity) Robolectric.buildActivity(SelectCouponActivity.class, started.intent).setup().get();
        ListView list = select.findViewById(R.id.coupons_listview);
        // The wait ends at three data rows plus the list's headers.
        Phone.waitFor("my coupons", () -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount());
        tapCoupon(list, "二十元优惠券");
        tapCoupon(list, "春季优惠券"); // 20 + 15 cover the price of 30: no third one
        tapCoupon(list, "五元优惠券");
        // Adding a third coupon when the selected ones already cover the price is refused with
        // this notice.
        waitShown(s(R.string.coupon_select_more_than_price));
        tapCoupon(list, "春季优惠券"); // off again
        tapCoupon(list, "五元优惠券"); // 20 + 5, the purse pays 5
        select.findViewById(R.id.select_coupons_done).performClick();
        assertTrue(select.isFinishing());
        // Discards one plain start queued by the bill, so the peek after paying can only see a
        // start made later.
        shadowOf(bill).getNextStartedActivity();
        shadowOf(bill).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Phone.settle();
        // The expected text is the template filled with the purse balance of 50.00 and the 5.00 it
        // pays: 30 − 20 − 5 = 5.
        assertTrue(Phone.texts(bill).contains(s(R.string.bill_pay_balance_cost).replace("%1$s", "50.00").replace("%2$s", "5.00")));

        bill.findViewById(R.id.bill_pay_btn).performClick();
        Phone.waitFor("the status page", () -> shadowOf(bill).peekNextStartedActivity() != null);
        Activity status = Phone.follow(bill);
        assertEquals(BillStatusActivity.class, status.getClass());
        Phone.waitFor("the order", () -> Phone.texts(status).contains(s(R.string.bill_status_txt4).replace("%1$s", "图文咨询")));
        assertTrue(Phone.texts(status).contains(status.getString(R.string.bill_status_txt2, bill.orderId)));
        // The server now reports order state 3, the paid state in these tests, compared with 0
        // while unpaid.
        assertEquals(3, order(bill.orderId).get("order_state").getAsInt());
        // paid: the status and the step the step bar marks read so
        assertTrue(Phone.texts(status).contains("订单状态：已支付"));
        View steps = status.findViewById(R.id.bill_status_view);
        // Reads the step view's private label array and current index by reflection, and checks
        // that the marked step is the paid one.
        assertEquals("已支付", ((String[]) AccountSteps.field(steps, "stepLabels"))[(int) AccountSteps.field(steps, "currentStep")]);
        Phone.tap(s(R.string.ok));
        assertTrue(status.isFinishing());
        JsonObject info = api("GET api/v1/user/getUserInfo", null, "{}");
        // 50 in the purse minus the 5 it paid leaves 45. The check matches the raw JSON prefix, so
        // "45" and "45.00" both pass.
        assertTrue(info.toString(), info.toString().contains("\"wallet_balance\":\"45"));
    }

    @Test
    public void aThirdPartyPaymentStaysUnpaidUntilThePaymentAppReportsSuccess() {
        BillActivity bill = payScreen();
        // The balance switch is the check view inside the balance title row.
        View balanceSwitch = bill.findViewById(R.id.bill_pay_balance_title).findViewById(R.id.check);
        balanceSwitch.performClick(); // off: all 30 in cash
        // With the purse off, the whole price of 30.00 remains to pay.
        assertTrue(remain(bill), remain(bill).contains("30.00"));

        bill.findViewById(R.id.bill_pay_btn).performClick();
        waitShown("支付宝");
        tapId(R.id.select_payment_ok);
        // The bill started the WX entry component, but the test runs PaymentActivity with that
        // intent. This first answer is not a success, so the order stays at state 0.
        answer(bill, "com.calbevel.patient.wxapi.WXPayEntryActivity", PaymentActivity.class); // unpaid
        Phone.waitFor("the pay info again", () -> shown().contains("您有一笔未完成的支付，请继续支付"));
        assertEquals(0, order(bill.orderId).get("order_state").getAsInt());

        // This arms a successful answer for the next payment run only, so the second round below
        // succeeds.
        PaymentActivity.answerNextPaymentWithSuccess();
        bill.findViewById(R.id.bill_pay_btn).performClick();
        waitShown("支付宝");
        tapId(R.id.select_payment_ok);
        answer(bill, "com.calbevel.patient.wxapi.WXPayEntryActivity", PaymentActivity.class);
        Phone.waitFor("the status page", () -> {
            // Plain starts are drained until one targets the status page; any starts queued before
            // it are discarded.
            for (Intent i; (i = shadowOf(bill).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(BillStatusActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(3, order(bill.orderId).get("order_state").getAsInt());

        ConsultServiceDespActivity desp = service(); // paid: the consultation is on, booking opens its chat
        assertEquals(s(R.string.remote_jump_to_consult),
                ((TextView) desp.findViewById(R.id.consult_desp_bar_state)).getText().toString());
        desp.findViewById(R.id.consult_desp_bar_state).performClick();
        Intent chat = shadowOf(desp).getNextStartedActivity();
        assertEquals(com.calbevel.patient.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with session type 3, read from the intent extra with 0 as the
        // default.
        assertEquals(3, chat.getIntExtra("intent.session.type", 0));
    }

    @Test
    public void theStatusPageOfAnUnknownOrderSaysItFailed() {
        // The id matches no order, so the page should report a failure instead of showing details.
        Activity status = Phone.start(new Intent(RuntimeEnvironment.getApplication(), BillStatusActivity.class)
                .putExtra("intent.bill.orderid", "no-such-order"));
        // The wait ends at the first toast, which must then be the server's not-found message.
        Phone.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }


    @Test
    public void theWalletShowsTheBalanceAndTheTradeHistory() {
        // The stub endpoint credits 20 to the patient with a comment, giving the purse 70 = 50 +
        // 20 and a trade to list.
        api("stub/credit", null, "{\"uid\":\"20001\",\"amount\":20,\"comment\":\"活动奖励\"}");
        MyAccountActivity me = (MyAccountActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        // The loading view being gone means the account has loaded, so the wallet entry can be
        // used.
        Phone.waitFor("my account", () -> me.findViewById(R.id.my_account_loading_view).getVisibility() == View.GONE);
        me.findViewById(R.id.my_account_hint_wallet).performClick();
        PurseActivity purse = (PurseActivity) Phone.follow(me);
        String balance = ((TextView) purse.findViewById(R.id.txt_purse_balance)).getText().toString();
        assertTrue(balance, balance.contains("70"));

        purse.findViewById(R.id.transaction_record_btn).performClick();
        TradeHistoryActivity history = (TradeHistoryActivity) Phone.follow(purse);
        // The credit's comment appearing in the history shows the trade was listed.
        Phone.waitFor("the trades", () -> Phone.texts(history).contains("活动奖励"));
    }


    @Test
    public void receivedRedEnvelopesAreListedUntilOpened() {
        // the seed's envelope 7001 of doctor 10001 to a group of the patient, not opened yet
        ReceivedHongbaoAcivity received = (ReceivedHongbaoAcivity) Phone.start(
                new Intent(RuntimeEnvironment.getApplication(), ReceivedHongbaoAcivity.class));
        Phone.waitFor("the envelopes", () -> Phone.texts(received).contains("王明"));
        // Tapping the envelope row starts the envelope screen for a result.
        received.findViewById(R.id.received_hongbao_layout).performClick();
        ShadowActivity.IntentForResult started = startedForResult(received, HongBaoActivity.class.getName());
        // The row passes the envelope's id, 7001, in the intent.
        assertEquals("7001", started.intent.getStringExtra("intent.hongbao.id"));
        HongBaoActivity hongbao = (HongBaoActivity) Robolectric.buildActivity(HongBaoActivity.class, started.intent).setup().get();
        Phone.waitFor("the envelope opened", () -> Phone.texts(hongbao).contains(s(R.string.get_hongbao_hint_get)));
        // Backing out after the envelope has been opened produces the result handed back to the
        // list.
        hongbao.onBackPressed();
        shadowOf(received).receiveResult(started.intent, shadowOf(hongbao).getResultCode(), shadowOf(hongbao).getResultIntent());
        // A short pause lets the list refresh after the result arrives.
        Phone.pass(100);
        ListView list = received.findViewById(R.id.base_list_view);
        // Once opened, the envelope leaves the list, so no data rows remain after headers and
        // footers are subtracted.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Opening the envelope put its coupon into the patient's coupon package on the server.
        assertTrue(api("GET api/v1/coupon/getCouponPackage", null, "{}").toString().contains("红包优惠券"));
    }
}
