/*
 * Wallet screen that shows a balance supplied by the caller and a button leading to transaction
 * records. start packs the balance string into the intent. onCreate reads it back before building
 * the views, because the balance text is composed from that field.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.widget.CommonArrowBtn;
import com.calbevel.widget.text.SpanUtil;

public class PurseActivity extends PatientBaseActivity {

    private TextView balanceView;
    CommonArrowBtn transactionRecordBtn;

    private String balance;

    private View.OnClickListener  transactionClickListener= new PurseClickListener(this);
    
    /**
     * The balance travels as a string extra, so no formatting happens here; it is shown as passed.
     */
    public static void start(Context context, String balance){
        Intent intent = new Intent();
        intent.setClass(context, PurseActivity.class);
        // This key must match the one readIntent reads.
        intent.putExtra("intent.purse.balance", balance);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "PurseActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse);
        readIntent();
        initViews();
    }

    /**
     * Composes the account's real name in the balance prefix, then the balance in large white
     * text, then the unit. For "12.50" the result is prefix + styled "12.50" + unit.
     */
    private SpannableStringBuilder buildBalanceText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        String purseText = getString(R.string.purse_balance, AccountManager.getInstance().getAccountInfo().real_name);
        String purseTextUnit = getString(R.string.purse_balance_unit);
        ssb.append(purseText);
        SpanUtil.appendStyledText(this, ssb, text, R.dimen.text_size_px_80, R.color.white);
        ssb.append(purseTextUnit);
        return ssb;
    }
    
    private void readIntent() {
        Intent intent = getIntent();
        // The field is null when the activity was started without this extra.
        balance = intent.getStringExtra("intent.purse.balance");
    }

    private void initViews() {
        balanceView = (TextView) findViewById(R.id.txt_purse_balance);
        balanceView.setText(buildBalanceText(balance));
        transactionRecordBtn = (CommonArrowBtn)findViewById(R.id.transaction_record_btn);
        transactionRecordBtn.setOnClickListener(transactionClickListener);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Closes the screen; the View parameter lets it serve as a click handler.
     */
    public void onBack(View v) {
        finish();
    }

}
