/*
 * Runnable that calls retry on AccountStateCheckingActivity's request, reading the request field
 * when it runs rather than when it is constructed.
 */
package com.calbevel.patient.activity;

class AccountStateRetryTask implements Runnable {
    final AccountStateCheckingActivity activity;

    AccountStateRetryTask(AccountStateCheckingActivity accountStateCheckingActivity) {
        this.activity = accountStateCheckingActivity;
    }

    @Override
    public void run() {
        this.activity.request.retry();
    }
}
