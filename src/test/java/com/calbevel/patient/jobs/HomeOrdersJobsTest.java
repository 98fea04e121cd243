/*
 * Checks, from the home screen, that a patient's service orders list lets an unpaid order be paid
 * and an ended consult be rebooked. A paid consult and a second, unpaid order are set up at the
 * server, and the test waits for the home header to count one unpaid order. The consult is then
 * ended, the orders screen is opened, and each row's button is followed to the screen it starts.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My service orders, opened from the consult tab (its own process: the app's alarms belong to the first app instance). */
@RunWith(RobolectricTestRunner.class)
public class HomeOrdersJobsTest extends HomeJobsSupport {
    // ---- my service orders ----

    @Test
    public void serviceOrdersOfferToPayTheUnpaidAndToRebookTheEnded() {
        String[] consult = paidConsult();
        // A second order, placed but never paid, is the one the header is expected to count as 1.
        post("api/v1/order/order", "{\"skey\":\"" + skey(PATIENT, "patient123") + "\",\"doctor_uid\":\"10002\",\"service_id\":\"201\","
                + "\"condition_desp\":\"孕期血糖怎么控制比较好\"}");
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        fireDueAlarms();
        Phone.waitFor("the count of unpaid orders", () -> shown(home, R.id.consult_list_header_order_hint) != null
                && ((android.widget.TextView) shown(home, R.id.consult_list_header_order_hint)).getText().toString().equals("1"));
        // The consult is ended only after the home count has been checked, so the list shows it as
        // finished (已完成) beside the unpaid order (待支付).
        post("stub/endConsult", "{\"order_id\":\"" + consult[0] + "\"}");
        clickShown(home, R.id.consult_list_header_order);
        Activity orders = Phone.follow(home);
        assertEquals(com.calbevel.patient.activity.ServiceOrdersActivity.class, orders.getClass());
        Phone.waitFor("the orders", () -> Phone.texts(orders).contains("医生：李芳"));
        assertTrue(Phone.texts(orders).containsAll(java.util.Arrays.asList("待支付", "医生：王明", "已完成")));
        clickText(orders, orders.getString(R.string.order_continue_pay));
        Activity bill = Phone.follow(orders);
        assertEquals(com.calbevel.patient.activity.BillActivity.class, bill.getClass());
        // Rebook is pressed back on the orders screen, not on the bill, and Phone.follow(orders)
        // returns the next screen it started.
        clickText(orders, orders.getString(R.string.order_rebook));
        assertEquals(com.calbevel.patient.activity.ConsultServiceDespActivity.class, Phone.follow(orders).getClass());
    }
}
