package com.calbevel.patient.fragment;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.net.data.GetCouponsData;

import java.util.Comparator;

class CouponsPriceComparator implements Comparator {
    final BillPayFragment fragment;

    CouponsPriceComparator(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCouponsByPrice((GetCouponsData.CouponsItemData) o1, (GetCouponsData.CouponsItemData) o2);
    }

    // Higher price first; null entries sort last.
    public int compareCouponsByPrice(GetCouponsData.CouponsItemData a, GetCouponsData.CouponsItemData b) {
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        // Example: prices "8" and "5" give a diff above zero, so -1 puts the 8 coupon first; equal
        // prices return 0.
        int diff = Double.compare(NumberUtil.toDouble(a.price), NumberUtil.toDouble(b.price));
        if (diff > 0) {
            return -1;
        }
        if (diff >= 0) {
            return 0;
        }
        return 1;
    }
}
