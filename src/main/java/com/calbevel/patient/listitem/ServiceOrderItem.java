/*
 * Renders one service order as a list row: the service title, price text, order id, doctor,
 * creation time, state label and an optional action button. The order and consult states choose
 * between a pay button, a rebook button or no button. Both buttons report back through
 * onOrderAction, which a concrete subclass must implement. initView caches the views and the time
 * format once, and bindData casts its arguments and calls bindRecord for each order.
 */
package com.calbevel.patient.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.adapter.BaseItemView;
import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.ServiceOrders.Record;
import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;

public abstract class ServiceOrderItem extends BaseItemView {
    private TextView serviceNameView;
    private TextView servicePriceView;
    private TextView orderIdView;
    private TextView doctorNameView;
    private TextView orderTimeView;
    private TextView orderStateView;
    private TextView nextActionView;
    private String recordTimeFormat;

    public ServiceOrderItem(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        View view = inflate(context, R.layout.list_item_service_order, this);
        serviceNameView = (TextView) view.findViewById(R.id.service_name);
        servicePriceView = (TextView) view.findViewById(R.id.service_price);
        orderIdView = (TextView) view.findViewById(R.id.order_id);
        doctorNameView = (TextView) view.findViewById(R.id.doctor_name);
        orderTimeView = (TextView) view.findViewById(R.id.order_time);
        orderStateView = (TextView) view.findViewById(R.id.order_state);
        nextActionView = (TextView) view.findViewById(R.id.next_action);
        recordTimeFormat = context.getString(R.string.record_time_format);
    }

    /**
     * Called with isPayMode true from the pay button and false from the rebook button. Each call
     * passes the record that was bound when that button's listener was set.
     */
    public abstract void onOrderAction(Record record, boolean isPayMode);

    protected void bindRecord(Record record, Record prevRecord, Record nextRecord) {
        serviceNameView.setText(record.service_title);
        // The price text comes from Util.getConsultPrice, built from the price together with the
        // duration value and unit.
        servicePriceView.setText(Util.getConsultPrice(getContext(), record.price, record.duration_value, record.duration_unit));
        orderIdView.setText(getResources().getString(R.string.order_id, record.order_id));
        doctorNameView.setText(getResources().getString(R.string.order_doctor_name, record.doctor_name));

        long nowTime = DateUtil.toMillis(record.create_time);
        orderTimeView.setText(DateUtil.format(nowTime, recordTimeFormat));

        // state_tag is shown as it comes in the record; only its colour is chosen below.
        orderStateView.setText(record.state_tag);

        // order_state 11 is tested first, so it wins even when consult_state is 4 or 5. It gets
        // the ff6600 price and state colour and a pay button.
        if (record.order_state == 11) {
            servicePriceView.setTextColor(getResources().getColor(R.color.text_color_ff6600));
            orderStateView.setTextColor(getResources().getColor(R.color.text_color_ff6600));

            nextActionView.setBackgroundResource(R.drawable.pay_btn_bg);
            nextActionView.setTextColor(getResources().getColor(R.color.text_color_ffffff));
            nextActionView.setText(R.string.order_continue_pay);
            nextActionView.setVisibility(VISIBLE);
            nextActionView.setOnClickListener(new ServiceOrderPayClickListener(this, record));
        } else if (record.order_state == 4 || record.consult_state == 4 || record.consult_state == 5) {
            servicePriceView.setTextColor(getResources().getColor(R.color.text_color_333333));
            orderStateView.setTextColor(getResources().getColor(R.color.text_color_666666));

            nextActionView.setBackgroundResource(R.drawable.common_btn_light2_bg);
            nextActionView.setTextColor(getResources().getColor(R.color.text_color_008f9c));
            if (record.consult_state == 5) {
                nextActionView.setText(R.string.order_book_again);
            } else {
                nextActionView.setText(R.string.order_rebook);
            }
            nextActionView.setVisibility(VISIBLE);
            nextActionView.setOnClickListener(new ServiceOrderRebookClickListener(this, record));
        } else {
            // Every other state hides the button and clears the listener left by any earlier bind.
            servicePriceView.setTextColor(getResources().getColor(R.color.text_color_333333));
            orderStateView.setTextColor(getResources().getColor(R.color.text_color_666666));

            nextActionView.setVisibility(GONE);
            nextActionView.setOnClickListener(null);
        }
    }

    @Override
    protected void bindData(Object o, Object o1, Object o2) {
        bindRecord((Record) o, (Record) o1, (Record) o2);
    }
}
