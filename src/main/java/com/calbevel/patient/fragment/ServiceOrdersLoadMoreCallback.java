/*
 * Passes the result of a next-page service order request to the fragment. Results, including null,
 * go to onLoadMoreSuccess, and errors go to onLoadMoreFailed with their code and message.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.ServiceOrders;

class ServiceOrdersLoadMoreCallback implements ResultCallback {
    final ServiceOrdersFragment fragment;

    ServiceOrdersLoadMoreCallback(ServiceOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public void onMoreOrdersLoaded(ServiceOrders orders) {
        fragment.onLoadMoreSuccess(orders);
    }

    @Override
    public void onFailure(int error, String message) {
        fragment.onLoadMoreFailed(error, message);
    }

    @Override
    public void onSuccess(Object result) {
        onMoreOrdersLoaded((ServiceOrders) result);
    }
}
