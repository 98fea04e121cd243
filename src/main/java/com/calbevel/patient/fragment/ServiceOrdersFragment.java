/*
 * Paged list of service orders built on RequestFragment. beginLoading fetches the first page
 * through ServiceOrdersRefreshCallback. onRetryLoad fetches the orders after a given last item
 * through ServiceOrdersLoadMoreCallback. Each row is a ServiceOrderItemView that can open the bill
 * or service description screen.
 */
package com.calbevel.patient.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calbevel.common.adapter.ItemView;
import com.calbevel.fragment.RequestFragment;
import com.calbevel.net.request.BaseGetRequest;
import com.calbevel.net.request.GetServiceOrders;
import com.calbevel.net.result.ServiceOrders;
import com.calbevel.patient.R;
import com.calbevel.patient.listitem.ServiceOrderItem;

import java.util.List;

public class ServiceOrdersFragment extends RequestFragment {
    protected void onItemRemoved(int position, ServiceOrders.Record item) {
    }

    protected ServiceOrderItem createItemView(Context context, ServiceOrders.Record record) {
        return new ServiceOrderItemView(this, context);
    }

    @Override
    protected ItemView createItemView(Context context, Object o) {
        return createItemView(context, (ServiceOrders.Record) o);
    }

    /**
     * Runs the base retry step first, then requests the orders after lastItem, using its
     * create_time and order_id; lastItem must not be null.
     */
    protected void loadOrders(ServiceOrders.Record lastItem) {
        super.onRetryLoad(lastItem);
        BaseGetRequest request = new GetServiceOrders();
        request.query = new BaseGetRequest.Query(1, lastItem.create_time, lastItem.order_id, 10, 2);
        request(request, new ServiceOrdersLoadMoreCallback(this));
    }

    @Override
    public void onItemClicked(int position, Object item) {
        // Row clicks are routed to onItemRemoved with the clicked record.
        onItemRemoved(position, (ServiceOrders.Record) item);
    }

    @Override
    protected void onRetryLoad(Object item) {
        loadOrders((ServiceOrders.Record) item);
    }

    @Override
    protected void beginLoading() {
        super.beginLoading();
        BaseGetRequest request = new GetServiceOrders();
        // The first-page query passes zero and null where loadOrders passes the last item's
        // create_time and order_id.
        request.query = new BaseGetRequest.Query(1, 0L, null, 10, 0);
        request(request, new ServiceOrdersRefreshCallback(this));
    }

    @Override
    protected int getDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.px20);
    }

    @Override
    protected Drawable getDivider() {
        // A color resource serves as the divider drawable; its height comes from getDividerHeight.
        return getResources().getDrawable(R.color.light_bg);
    }

    @Override
    protected List getHeaderViews() {
        // No header or footer views are added.
        return null;
    }

    @Override
    protected List getFooterViews() {
        return null;
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getActivity(), R.layout.empty_view_service_orders, null);
    }
}
