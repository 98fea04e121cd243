/*
 * Service order row whose action opens one of two screens. The bill screen gets the order's
 * service id, doctor, order id and state; the service description screen gets the service and
 * doctor ids.
 */
package com.calbevel.patient.fragment;

import android.app.Activity;
import android.content.Context;

import com.calbevel.net.result.ServiceOrders;
import com.calbevel.patient.activity.BillActivity;
import com.calbevel.patient.activity.ConsultServiceDespActivity;
import com.calbevel.patient.listitem.ServiceOrderItem;

class ServiceOrderItemView extends ServiceOrderItem {
    final ServiceOrdersFragment owner;

    ServiceOrderItemView(ServiceOrdersFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOrderAction(ServiceOrders.Record record, boolean bill) {
        // Set on the owner before either screen opens.
        this.owner.canLoad = true;
        if (bill) {
            // The cast requires getContext to be an Activity and throws otherwise.
            BillActivity.start((Activity) getContext(), record.service_id, record.doctor_uid, record.order_id,
                    record.order_state);
        } else {
            ConsultServiceDespActivity
                    .start(getContext(), record.service_id, record.doctor_uid);
        }
    }
}
