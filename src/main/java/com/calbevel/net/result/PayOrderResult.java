package com.calbevel.net.result;

public class PayOrderResult {
    /**
     * The charge to pay the cash part with; null when nothing is left to pay in cash.
     */
    public String charge_info;

    public String getChargeInfo() {
        return charge_info;
    }
}
