/*
 * Passes the result of the first-page service order request to the fragment. Results, including
 * null, go to onRefreshSuccess, and errors go to onRefreshFailed with their code and message.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.ServiceOrders;

class ServiceOrdersRefreshCallback implements ResultCallback {
    final ServiceOrdersFragment fragment;

    ServiceOrdersRefreshCallback(ServiceOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public void onOrdersLoaded(ServiceOrders orders) {
        fragment.onRefreshSuccess(orders);
    }

    @Override
    public void onFailure(int error, String message) {
        fragment.onRefreshFailed(error, message);
    }

    @Override
    public void onSuccess(Object result) {
        onOrdersLoaded((ServiceOrders) result);
    }
}
