package com.calbevel.patient.chat;

/**
 * Receives the account's coupon count each time AccountManager sets it.
 */
public interface CouponCountListener {

    void onCouponCountChanged(int count);
}
