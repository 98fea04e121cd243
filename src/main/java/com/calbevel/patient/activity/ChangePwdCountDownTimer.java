/*
 * Sixty-second countdown, ticking every 500 ms, that drives retryText. The text is grey while
 * counting and shows the remaining seconds, then becomes clickable with the done text and the
 * 0096a0 colour.
 */
package com.calbevel.patient.activity;

import android.os.CountDownTimer;

import com.calbevel.patient.R;

class ChangePwdCountDownTimer extends CountDownTimer {
    final ChangePwdActivity activity;

    public ChangePwdCountDownTimer(ChangePwdActivity activity) {
        super(60000, 500);

        this.activity = activity;
        this.activity.retryText.setTextColor(this.activity.getResources().getColor(R.color.text_color_cccccc));
    }

    @Override
    public void onFinish() {
        activity.retryText.setClickable(true);
        activity.retryText.setTextColor(activity.getResources().getColor(R.color.text_color_0096a0));
        activity.retryText.setText(R.string.register_check_account_retry_done);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Casting to int and then dividing truncates; 42700 ms shows 42. With two ticks a second,
        // each number usually appears twice.
        activity.retryText.setText(activity.getResources().getString(R.string.register_check_account_retry, (int) millisUntilFinished / 1000));
    }
}
