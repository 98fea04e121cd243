/*
 * Key listener for AddCouponsActivity's coupon field that accepts only digits, ASCII letters of
 * either case and the space character, and reports a plain text input type.
 */
package com.calbevel.patient.activity;

import android.text.method.NumberKeyListener;

class CouponCodeKeyListener extends NumberKeyListener {
    final AddCouponsActivity activity;

    CouponCodeKeyListener(AddCouponsActivity addCouponsActivity) {
        this.activity = addCouponsActivity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM ".toCharArray();
    }

    // 1 is InputType.TYPE_CLASS_TEXT
    @Override
    public int getInputType() {
        return 1;
    }
}
