/*
 * Lists the user's doctors from the DoctorListManager singleton in a ListView with a spacer
 * header, an empty view and a loading view. The activity registers as a DoctorListListener in
 * onCreate and unregisters in onDestroy. onDataChanged posts a refresh runnable through
 * runOnUiThread, so list updates run on the UI thread. A hint with a complete-info button is
 * visible while the account profile is incomplete, and this is checked again on every resume.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.MyDoctorListAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.DoctorListListener;
import com.calbevel.patient.chat.DoctorListManager;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.LoadingView;

public class ConsumeCouponActivity extends AppActivity implements DoctorListListener {

    LoadingView   loadingView;

    MyDoctorListAdapter couponAdapter;
    private ListView    couponList;

    private View        emptyHint;

    private void initTitleBar() {
        CommonBackTitle titleBar = (CommonBackTitle) findViewById(R.id.consume_coupon_title);
        titleBar.setCenterText(R.string.consume_coupon_title);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftClickListener(new ConsumeCouponBackListener(this));
    }

    private void initListView() {
        emptyHint = findViewById(R.id.finish_info_hint);
        findViewById(R.id.finish_info_btn).setOnClickListener(new ConsumeCouponCompleteInfoListener(this));
        loadingView = (LoadingView) findViewById(R.id.consume_coupon_doctor_loading_view);
        loadingView.setRetryListener(new ConsumeCouponRefreshListener(this));
        couponList = (ListView) findViewById(R.id.consume_coupon_doctor_list_view);
        // Blank header whose height is the px30 dimension, which gives the list a top gap.
        View header = new View(this);
        int count = getResources().getDimensionPixelSize(R.dimen.px30);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, count));
        couponList.addHeaderView(header);
        couponAdapter = new MyDoctorListAdapter(this);
        // The adapter starts with whatever the manager already holds, so cached doctors show at
        // once.
        couponAdapter.setList(DoctorListManager.getInstance().getDoctors());
        couponList.setEmptyView(findViewById(R.id.consume_coupon_doctor_empty_view));
        // The loader is hidden when there are cached rows or when the manager reports the end;
        // otherwise it stays visible until a refresh arrives.
        if (couponAdapter.getCount() != 0 || DoctorListManager.getInstance().isEnd()) {
            loadingView.setVisibility(View.GONE);
        }
        couponList.setAdapter(couponAdapter);
        couponList.setOnItemClickListener(new ConsumeCouponItemClickListener(this));
    }

    @Override
    public void onDataChanged(boolean successed) {
        runOnUiThread(new ConsumeCouponRefreshRunnable(this, successed));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back plays the slide-down exit animation.
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }

    @Override
    protected void onCreate(final Bundle instance) {
        tag = ConsumeCouponActivity.class.getSimpleName();
        super.onCreate(instance);
        setContentView(R.layout.activity_consume_coupon);
        initTitleBar();
        initListView();
        DoctorListManager.getInstance().addListener(this);
        // The list is reset and the like count cleared when likes have changed or the list is not
        // fully loaded; a fully loaded list with zero likes is reused as it is.
        if (AccountManager.getInstance().getLikeCount() != 0
                || !DoctorListManager.getInstance().isEnd()) {
            DoctorListManager.getInstance().reset();
            AccountManager.getInstance().clearLikeCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the singleton from calling back into a destroyed activity.
        DoctorListManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isProfileComplete()) {
            emptyHint.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
        }
    }
}
