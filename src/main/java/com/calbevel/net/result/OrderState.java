/*
 * The state of one order as read by GetOrderState; getOrderState returns the raw number.
 */
package com.calbevel.net.result;

public class OrderState {
    /**
     * 3 is paid.
     */
    public int order_state;

    public int getOrderState() {
        return order_state;
    }
}
