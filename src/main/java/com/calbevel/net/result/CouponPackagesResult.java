/*
 * Holds only the Coupon shape, a code and a price. PayMixedInfoResult's pending payment lists
 * coupons of this shape.
 */
package com.calbevel.net.result;

public class CouponPackagesResult {

    public static class Coupon {
        public String code;
        public String price;
    }
}
