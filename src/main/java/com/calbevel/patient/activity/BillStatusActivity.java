/*
 * Shows the progress of one order. onCreate queues an order-info request for the id passed in the
 * start Intent, then inflates the layout and looks up its views. Results arrive as messages in
 * handleMessage: what 1 fills the step view and three labelled text lines from orderInfo, and what
 * 2 shows an error toast and puts the loading view into its retry state. The request is sent
 * before the views exist, so both message branches depend on initViews having run before a result
 * message is handled.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetOrderInfoData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.BillStatusView;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.ListUserInfoView;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.ToastUtil;

public class BillStatusActivity extends PatientBaseActivity {
    BaseRequest request;
    GetOrderInfoData.OrderInfoListData orderInfo;
    private String orderId;
    private LoadingView loadingView;
    private BillStatusView statusView;
    private TextView statusText;
    private TextView billIdText;
    private TextView serviceText;
    private ListUserInfoView doctorInfoView;

    /**
     * Puts the order id under the extra key that loadOrderInfo reads back; a null id passes
     * through unchanged into the request.
     */
    public static void start(Activity act, String id) {
        Intent intent = new Intent(act, BillStatusActivity.class);
        intent.putExtra("intent.bill.orderid", id);
        act.startActivity(intent);
    }

    /**
     * Does nothing when there is no Intent. Otherwise the built request is kept in request and
     * also handed to the base activity's addRequest.
     */
    private void loadOrderInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("intent.bill.orderid");
            GetOrderInfoData data = new GetOrderInfoData();
            data.order_id = orderId;
            request = ApiClient.getInstance().getOrderInfo(data, new BillStatusResponseListener(this));
            addRequest(request);
        }
    }

    private void initTitle() {
        CommonBackTitle title = (CommonBackTitle) findViewById(R.id.bill_status_title);
        title.setCenterText(R.string.bill_status_title);
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.bill_status_loading_view);
        loadingView.setRetryListener(new BillStatusRetryClickListener(this));
        statusView = (BillStatusView) findViewById(R.id.bill_status_view);
        statusText = (TextView) findViewById(R.id.bill_status_txt);
        billIdText = (TextView) findViewById(R.id.bill_id_txt);
        serviceText = (TextView) findViewById(R.id.bill_service_txt);
        doctorInfoView = (ListUserInfoView) findViewById(R.id.bill_doctor);
    }

    /**
     * A null orderInfo leaves the screen untouched, so the loading view stays visible.
     */
    private void bindOrderInfo() {
        if (orderInfo != null) {
            loadingView.setVisibility(View.GONE);
            int pos = 0;
            int strRes = R.string.bill_status_1;
            // States 1, 2 and 3 map to step 0 with bill_status_1, state 4 to step 1 with
            // bill_status_2, and state 6 to step 3 with bill_status_4. Any other state, such as 5,
            // falls to step 0 and keeps the initial bill_status_1 text; for example order_state 6
            // ends in setCurrentStep(3).
            switch (orderInfo.order_state) {
                case 1:
                    pos = 0;
                    strRes = R.string.bill_status_1;
                    break;
                case 2:
                    pos = 0;
                    strRes = R.string.bill_status_1;
                    break;
                case 3:
                    pos = 0;
                    strRes = R.string.bill_status_1;
                    break;
                case 4:
                    pos = 1;
                    strRes = R.string.bill_status_2;
                    break;
                case 6:
                    pos = 3;
                    strRes = R.string.bill_status_4;
                    break;

                default:
                    pos = 0;
            }
            statusView.setCurrentStep(pos);

            // The chosen status string is inserted into the bill_status_txt1 template, and the
            // first five characters of the result are coloured opaque black. The same 0-to-5 span
            // is used on the id and service lines, so each formatted line must be at least five
            // characters long or setSpan throws.
            String status = getString(R.string.bill_status_txt1, getString(strRes));
            SpannableStringBuilder statusString = new SpannableStringBuilder(status);
            statusString.setSpan(new ForegroundColorSpan(0xFF000000), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusText.setText(statusString);

            // A null order id or service name is replaced by an empty string before formatting, so
            // the template is never filled with the text null.
            String billIdStr = getString(R.string.bill_status_txt2, orderInfo.order_id == null ? "" : orderInfo.order_id);
            SpannableStringBuilder billIdString = new SpannableStringBuilder(billIdStr);
            billIdString.setSpan(new ForegroundColorSpan(0xFF000000), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            billIdText.setText(billIdString);

            String serviceStr = getString(R.string.bill_status_txt4, orderInfo.service_name == null ? "" : orderInfo.service_name);
            SpannableStringBuilder serviceString = new SpannableStringBuilder(serviceStr);
            serviceString.setSpan(new ForegroundColorSpan(0xFF000000), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceText.setText(serviceString);

            // user_type is overwritten with 1 on the received object itself before it is handed to
            // the view.
            if (orderInfo.doctor_info != null) {
                orderInfo.doctor_info.user_type = 1;
                doctorInfoView.setData(orderInfo.doctor_info);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // On failure the text from ErrorParser is preferred, and an empty one falls back to
        // get_bill_fail.
        switch (msg.what) {
            case 1:
                bindOrderInfo();
                break;
            case 2:
                String err = ErrorParser.getErrorMessage(msg);
                ToastUtil.show(this, Util.isEmpty(err) ? getString(R.string.get_bill_fail) : err, Toast.LENGTH_SHORT).show();
                loadingView.showRetry();
                break;
        }
    }

    public void onConfirm(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // mTag is set before super.onCreate so it already holds this activity's tag while the base
        // onCreate runs.
        mTag = "BillStatusActivity";
        super.onCreate(bundle);
        loadOrderInfo();
        setContentView(R.layout.activity_bill_status);
        initTitle();
        initViews();
    }
}
