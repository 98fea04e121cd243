/*
 * Runs the resend countdown on CheckAccountActivity's retry text. The constructor greys the text.
 * Each tick rewrites the remaining seconds, and onFinish makes the text clickable again with the
 * second colour and the done label.
 */
package com.calbevel.patient.activity;

import android.os.CountDownTimer;

import com.calbevel.patient.R;

class CheckAccountRetryTimer extends CountDownTimer {

    final CheckAccountActivity activity;

    public CheckAccountRetryTimer(CheckAccountActivity activity) {
        // 60 000 ms in total with a 500 ms tick, so each shown second is written about twice.
        super(60 * 1000, 500);
        this.activity = activity;
        activity.retryText.setTextColor(activity.getResources().getColor(R.color.text_color_cccccc));
    }

    @Override
    public void onFinish() {
        activity.retryText.setClickable(true);
        activity.retryText.setTextColor(activity.getResources().getColor(R.color.text_color_0096a0));
        activity.retryText.setText(R.string.register_check_account_retry_done);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast applies before the division: 59 600 ms left becomes 59600 / 1000 = 59 seconds.
        activity.retryText.setText(activity.getResources().getString(R.string.register_check_account_retry,
                (int)millisUntilFinished / 1000));

    }
}
