// Stand-in for the Ping++ payment SDK's payment screen, written for this app (billing is not
// rebuilt). The app reaches it as <package>.wxapi.WXPayEntryActivity, an activity-alias in the
// manifest, with the server's charge in the extra CHARGE. It answers unpaid ("cancel") at once;
// only a test's own call to answerNextPaymentWithSuccess() makes the next payment answer
// "success", after telling the stand-in server that the charge was paid (its "paid_url").
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private static boolean nextPaymentSucceeds;

    /** For tests only: the next payment is made and answers "success". */
    public static synchronized void answerNextPaymentWithSuccess() {
        nextPaymentSucceeds = true;
    }

    private static synchronized boolean takeSuccess() {
        boolean succeeds = nextPaymentSucceeds;
        nextPaymentSucceeds = false;
        return succeeds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        if (!takeSuccess()) {
            answer("cancel", null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = confirmPaid(charge);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(error == null ? "success" : "fail", error);
                    }
                });
            }
        }).start();
    }

    /** Tells the server that issued the charge that it is paid; answers an error text or null. */
    private static String confirmPaid(String charge) {
        try {
            URL url = new URL(new JSONObject(charge).getString("paid_url"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == 200 ? null : "payment server answered " + code;
        } catch (Exception e) {
            return e.toString();
        }
    }

    private void answer(String payResult, String errorMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", (String) null);
        setResult(RESULT_OK, data);
        finish();
    }
}
