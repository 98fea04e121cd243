/*
 * The id the server gives an order placed by PlaceOrderRequest.
 */
package com.calbevel.net.result;

public class OrderResult {
    public String order_id;
}
