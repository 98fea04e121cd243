/*
 * Reports a tap on a service order's rebook or book-again button to the owning row's
 * onOrderAction. It passes isPayMode false and the record bound when this listener was attached.
 */
package com.calbevel.patient.listitem;

import android.view.View;

import com.calbevel.net.result.ServiceOrders.Record;

class ServiceOrderRebookClickListener implements View.OnClickListener {
    final ServiceOrderItem owner;
    final Record record;

    ServiceOrderRebookClickListener(ServiceOrderItem owner, Record record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        owner.onOrderAction(record, false);
    }
}
