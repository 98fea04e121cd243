/*
 * Builds and refreshes the consult tab of the home screen. onCreateView inflates the layout and
 * runs initViews, which wires a list with a header row and an empty view. Both carry the same
 * history and orders entries with count hints, and the empty view adds doctor avatars, a consult
 * button and the coupon count. onPageStart then reloads the list from ConsultManager, refreshes
 * unread counts, asks ConsultManager to reset while more data is expected, and redraws avatars,
 * hints and the coupon count. The refresh methods act only while the fragment is resumed, and
 * coupon changes are posted to the UI thread first.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ConsultHistoryActivity;
import com.calbevel.patient.adapter.ConsultListAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ConsultManager;
import com.calbevel.patient.chat.DoctorListManager;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.chat.CouponCountListener;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.image.ImageLoader;
import com.calbevel.widget.LoadingView;

import java.util.ArrayList;

public class HomeTabConsultFragment extends TrackedFragment implements CouponCountListener {
    ConsultListAdapter adapter;
    private FrameLayout contentView;
    private TextView couponCount;
    private LinearLayout headLayout;
    private TextView historyHint;
    private TextView historyHintEmpty;
    private ListView listView;
    LoadingView loadingView;
    private TextView orderHint;
    private TextView orderHintEmpty;

    private void initState() {
    }

    private void initViews() {
        initState();
        this.loadingView = (LoadingView) this.contentView.findViewById(R.id.home_tab_consult_loading_view);
        // The loading view's retry button calls ConsultManager.reset through
        // ConsultRetryClickListener.
        this.loadingView.setRetryListener(new ConsultRetryClickListener(this));
        this.adapter = new ConsultListAdapter(getActivity());
        this.listView = (ListView) this.contentView.findViewById(R.id.fragment_consult_list);
        // The header row is inflated without a parent and holds the history and orders entries
        // with their count hints.
        View inflate = View.inflate(getActivity(), R.layout.consult_list_header_view, null);
        inflate.findViewById(R.id.consult_list_header_history).setOnClickListener(new HeaderHistoryClickListener(this));
        inflate.findViewById(R.id.consult_list_header_order).setOnClickListener(new HeaderOrderClickListener(this));
        this.orderHint = (TextView) inflate.findViewById(R.id.consult_list_header_order_hint);
        this.historyHint = (TextView) inflate.findViewById(R.id.consult_list_header_history_hint);
        // Added before setAdapter below, since older ListView versions reject headers added after
        // an adapter is set. The header also shifts item positions by one, which
        // ConsultItemClickListener handles by reading items through the list.
        this.listView.addHeaderView(inflate);
        // The empty view uses the same ids as the header row, so these lookups are scoped to it to
        // reach its own copies of the entries and hints.
        View findViewById = this.contentView.findViewById(R.id.fragment_consult_empty_view);
        findViewById.findViewById(R.id.consult_list_header_history).setOnClickListener(new EmptyHistoryClickListener(this));
        findViewById.findViewById(R.id.consult_list_header_order).setOnClickListener(new EmptyOrderClickListener(this));
        this.orderHintEmpty = (TextView) findViewById.findViewById(R.id.consult_list_header_order_hint);
        this.headLayout = (LinearLayout) findViewById.findViewById(R.id.consult_empty_head_layout);
        findViewById.findViewById(R.id.consult_empty_btn).setOnClickListener(new EmptyConsultClickListener(this));
        this.couponCount = (TextView) findViewById.findViewById(R.id.consult_coupon_count);
        // The count is applied here as well as in refreshCouponCount, because that method does
        // nothing until the fragment is resumed, which happens after onCreateView. A count of 0
        // hides the label; a count of 2, for example, shows the hint text formatted with 2.
        int i = AccountManager.getInstance().getAccountInfo().coupons_num;
        if (i == 0) {
            this.couponCount.setVisibility(View.GONE);
        } else {
            this.couponCount.setVisibility(View.VISIBLE);
            this.couponCount.setText(getString(R.string.coupon_counts_hint, new Object[]{Integer.valueOf(i)}));
        }
        this.historyHintEmpty = (TextView) findViewById.findViewById(R.id.consult_list_header_history_hint);
        // The list shows this empty view whenever the adapter has no items.
        this.listView.setEmptyView(findViewById);
        this.listView.setOnItemClickListener(new ConsultItemClickListener(this));
        // The loading view is hidden only when the adapter already has items and ConsultManager
        // still expects more data; an empty adapter, or no more data, leaves it visible here.
        if (!(this.adapter.getCount() == 0 || ConsultManager.getInstance().isNoMoreData())) {
            this.loadingView.setVisibility(View.GONE);
        }
        this.listView.setAdapter(this.adapter);
        fillHeadImages();
    }

    // shows up to three doctor avatars in the empty view
    final void fillHeadImages() {
        // Runs only while the list is empty, since the avatars live in the empty view; a non-empty
        // list leaves any earlier avatars in place.
        if (this.adapter.getCount() == 0) {
            // Cleared first so that repeated calls do not stack avatars.
            this.headLayout.removeAllViews();
            ArrayList doctors = DoctorListManager.getInstance().getDoctors();
            if (doctors.size() > 0) {
                // For example, five doctors give three images and two doctors give two.
                for (int i = 0; i < Math.min(3, doctors.size()); i++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setPadding(1, 1, 1, 1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px100), getResources().getDimensionPixelOffset(R.dimen.px100));
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.px18), 0, getResources().getDimensionPixelOffset(R.dimen.px18), 0);
                    imageView.setBackgroundResource(R.drawable.shape_header_bg);
                    imageView.setLayoutParams(layoutParams);
                    // The placeholder shows until the image loader replaces it; a load error is
                    // swallowed and leaves the placeholder.
                    imageView.setImageResource(R.drawable.header);
                    imageView.setOnClickListener(new HomeTabSwitchListener(this));
                    try {
                        ImageLoader.getInstance().displayImage(imageView, ((GetMyDoctorListData.DoctorItemData) doctors.get(i)).head, AppConfig.avatarSmallSize);
                    } catch (Exception e) {
                    }
                    this.headLayout.addView(imageView);
                }
            }
        }
    }

    final void openHistory() {
        getActivity().startActivity(new Intent(getActivity(), ConsultHistoryActivity.class));
    }

    final void refreshCouponCount() {
        // Skips the work before the label exists or while the fragment is not resumed; onPageStart
        // calls it again.
        if (isResumed() && this.couponCount != null) {
            int i = AccountManager.getInstance().getAccountInfo().coupons_num;
            if (i == 0) {
                this.couponCount.setVisibility(View.GONE);
            } else {
                this.couponCount.setVisibility(View.VISIBLE);
                this.couponCount.setText(getString(R.string.coupon_counts_hint, new Object[]{Integer.valueOf(i)}));
            }
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // The adapter is filled first so that the count check below and fillHeadImages see the
        // current list.
        this.adapter.setList(ConsultManager.getInstance().getConsultList());
        UnreadMessageManager.getInstance().refreshAndNotify();
        if (this.adapter.getCount() > 0 && this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        // The reset is skipped once ConsultManager reports no more data, and the list set above is
        // shown as it is.
        if (!ConsultManager.getInstance().isNoMoreData()) {
            ConsultManager.getInstance().reset();
        }
        fillHeadImages();
        refreshHistoryHints();
        refreshOrderHints();
        refreshCouponCount();
    }

    public void refreshOnUiThread(boolean z) {
        // The flag is handed to RefreshUiRunnable, which runs on the UI thread.
        getActivity().runOnUiThread(new RefreshUiRunnable(this, z));
    }

    /**
     * A coupon count change refreshes only the coupon count, and does it on the UI thread.
     */
    @Override
    public void onCouponCountChanged(int i) {
        getActivity().runOnUiThread(new ConsultRefreshTask(this));
    }

    public void refreshOrderHints() {
        // The header hint and the empty view hint get the same text, so whichever one is visible
        // shows the pending count. For example, a count of 2 shows both with the text formatted
        // with 2, and a count of 0 or less hides both.
        if (isResumed()) {
            int pendingCount = AccountManager.getInstance().getPendingCount();
            if (pendingCount > 0) {
                // Null checks cover calls made before initViews has bound the hints.
                if (this.orderHint != null) {
                    this.orderHint.setText(getString(R.string.consult_orders_notify_num, new Object[]{Integer.valueOf(pendingCount)}));
                    this.orderHint.setVisibility(View.VISIBLE);
                }
                if (this.orderHintEmpty != null) {
                    this.orderHintEmpty.setText(getString(R.string.consult_orders_notify_num, new Object[]{Integer.valueOf(pendingCount)}));
                    this.orderHintEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.orderHint != null) {
                this.orderHint.setVisibility(View.GONE);
            }
            if (this.orderHintEmpty != null) {
                this.orderHintEmpty.setVisibility(View.GONE);
            }
        }
    }

    public void refreshHistoryHints() {
        if (isResumed()) {
            // Follows the same pattern as refreshOrderHints, driven by the pending task count and
            // the history hints.
            int pendingTaskCount = AccountManager.getInstance().getPendingTaskCount();
            if (pendingTaskCount > 0) {
                if (this.historyHint != null) {
                    this.historyHint.setText(getResources().getString(R.string.consult_history_notify_num, new Object[]{Integer.valueOf(pendingTaskCount)}));
                    this.historyHint.setVisibility(View.VISIBLE);
                }
                if (this.historyHintEmpty != null) {
                    this.historyHintEmpty.setText(getResources().getString(R.string.consult_history_notify_num, new Object[]{Integer.valueOf(pendingTaskCount)}));
                    this.historyHintEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.historyHint != null) {
                this.historyHint.setVisibility(View.GONE);
            }
            if (this.historyHintEmpty != null) {
                this.historyHintEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.pageName = "HomeTabConsultFragment";
        this.contentView = (FrameLayout) layoutInflater.inflate(R.layout.fragment_home_tab_consult, null);
        initViews();
        return this.contentView;
    }
}
