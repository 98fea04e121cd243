/*
 * My-doctors tab page. It shows DoctorListManager's doctors under a coupon header, and when the
 * list is empty it shows an empty view with its own coupon line and recommended doctors. Editing a
 * row opens a selector, whose delete choice leads to a confirm dialog and a delete request.
 * handleMessage treats messages 1 and 2 as delete success and failure, and 3 and 4 as
 * recommendation success and failure. refreshData and onCouponCountChanged post their refresh work
 * to the UI thread through runnables.
 */
package com.calbevel.patient.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.WeakHandler;
import com.calbevel.patient.adapter.MyDoctorListAdapter;
import com.calbevel.patient.adapter.OnEditClickListener;
import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.DoctorListManager;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.ItemsStore;
import com.calbevel.patient.chat.CouponCountListener;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.net.data.GetRecommendDoctorData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.RecommendDoctorView;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.SelectorDialog;
import com.calbevel.widget.text.SpanUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DoctorListFragment extends TrackedFragment implements OnEditClickListener, MessageCallback, CouponCountListener {
    LoadingView loadingView;
    private View rootView;
    MyDoctorListAdapter adapter;
    private View finishInfoHint;
    private TextView headerCouponCountText;
    private TextView couponCountText;
    private LinearLayout recommendDoctorList;
    /**
     * Created on first use and reused for every row. DeleteDialogListener closes it after a
     * choice.
     */
    SelectorDialog editDialog;
    private ConfirmDialog deleteDialog;
    WeakHandler handler;
    private ListView doctorListView;
    private void showEditDialog(GetMyDoctorListData.DoctorItemData item) {
        if (this.editDialog == null) {
            this.editDialog = new SelectorDialog(this.getActivity(), 1, 0);
        }

        // Each show passes a new DeleteDialogListener bound to the tapped item, so the reused
        // dialog always acts on the current row.
        this.editDialog.show(this.getResources().getStringArray(R.array.edit_doctor), new DeleteDialogListener(this, item));
        this.editDialog.showAt(80);
    }

    void showRecommendDoctors(boolean forceShow) {
        // forceShow skips the store check. This lets message 3 redraw from ItemsStore after a
        // fetch without starting another one.
        if(forceShow || ItemsStore.getInstance().hasItems()) {
            // Existing rows are cleared first so that repeated calls do not stack duplicate views.
            recommendDoctorList.removeAllViews();
            ArrayList items = ItemsStore.getInstance().getItems();
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem)iterator.next();
                RecommendDoctorView view = new RecommendDoctorView(this.getActivity(), (AttributeSet)null);
                view.setData(item);
                this.recommendDoctorList.addView(view);
            }
        } else {
            this.loadRecommendDoctors();
        }

    }

    /**
     * With no doctors, the empty view's recommendations are shown as in onPageStart; forceShow is
     * passed on to showRecommendDoctors.
     */
    final void checkEmpty(boolean forceShow) {
        if(this.adapter.getCount() == 0) {
            this.showRecommendDoctors(forceShow);
        }
    }

    void showDeleteConfirm(GetMyDoctorListData.DoctorItemData item) {
        // The prompt is filled with the doctor's real_name, and DeleteConfirmListener carries the
        // item on to the delete request.
        this.deleteDialog = new ConfirmDialog(this.getActivity(), new DeleteConfirmListener(this, item), this.getString(R.string.popup_del_doctor_txt, new Object[]{item.real_name}), this.getString(R.string.cancel), this.getString(R.string.popup_del_doctor_right));
        if(!this.deleteDialog.isShowing()) {
            this.deleteDialog.showAt(17);
        }

    }

    private void initViews() {
        this.finishInfoHint = rootView.findViewById(R.id.finish_info_hint);
        rootView.findViewById(R.id.finish_info_btn).setOnClickListener(new CompleteInfoClickListener(this));
        this.loadingView = (LoadingView)rootView.findViewById(R.id.home_tab_doctor_loading_view);
        this.loadingView.setRetryListener(new RetryDoctorListListener(this));
        this.doctorListView = (ListView)rootView.findViewById(R.id.home_tab_doctor_list_view);
        this.adapter = new MyDoctorListAdapter(this.getActivity());
        this.adapter.enableEdit();
        this.adapter.setEditListener(this);
        // The adapter starts from whatever DoctorListManager already holds. onPageStart sets the
        // list again on each page start.
        this.adapter.setList(DoctorListManager.getInstance().getDoctors());
        View emptyView = rootView.findViewById(R.id.home_tab_doctor_empty_view);
        this.couponCountText = (TextView)emptyView.findViewById(R.id.doctor_list_header_coupon_count);
        // ListView swaps this view in whenever the adapter is empty, which is why the second
        // coupon text and the recommendations live inside it.
        this.doctorListView.setEmptyView(emptyView);
        this.recommendDoctorList = (LinearLayout)emptyView.findViewById(R.id.recommend_doctor_list);
        emptyView.findViewById(R.id.recommend_doctor_btn).setOnClickListener(new RecommendDoctorClickListener(this));
        View doctorListHeader = View.inflate(this.getActivity(), R.layout.doctor_list_edit_header_layout, (ViewGroup)null);
        this.headerCouponCountText = (TextView)doctorListHeader.findViewById(R.id.doctor_list_header_coupon_count);
        // This is called after both coupon texts have been found, because updateCouponHint skips
        // any text that is still null.
        this.updateCouponHint();
        // The header is added before setAdapter below, since older Android versions reject
        // addHeaderView after an adapter is set.
        this.doctorListView.addHeaderView(doctorListHeader);
        // Loading stays visible only while there are no doctors yet and DoctorListManager reports
        // that the list has not ended.
        if(this.adapter.getCount() != 0 || DoctorListManager.getInstance().isEnd()) {
            this.loadingView.setVisibility(View.GONE);
        }

        this.doctorListView.setAdapter(this.adapter);
        this.doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));
    }

    final void updateCouponHint() {
        // coupons_num drives both texts. Zero shows the no-coupon hint. Otherwise the text is
        // hint1, then the count in text_color_ff6600, then hint2, with size 44px in the header and
        // 32px in the empty view. For example, 3 coupons gives hint1, a styled 3, then hint2.
        int count = AccountManager.getInstance().getAccountInfo().coupons_num;
        if(count == 0) {
            if(this.headerCouponCountText != null) {
                this.headerCouponCountText.setText(R.string.doctor_list_no_coupon_hint);
            }

            if(this.couponCountText != null) {
                this.couponCountText.setText(R.string.doctor_list_no_coupon_hint);
            }
        } else {
            if(this.headerCouponCountText != null) {
                SpannableStringBuilder spanable = new SpannableStringBuilder("");
                String hint1 = getString(R.string.visit_info_hint1);
                String hint2 = getString(R.string.visit_info_hint2);
                spanable.append(hint1);
                SpanUtil.appendStyledText(getActivity(), spanable, String.valueOf(count), R.dimen.text_size_px_44, R.color.text_color_ff6600);
                spanable.append(hint2);
                headerCouponCountText.setText(spanable);
            }

            if(this.couponCountText != null) {
                SpannableStringBuilder spanable = new SpannableStringBuilder("");
                String hint1 = getString(R.string.visit_info_hint1);
                String hint2 = getString(R.string.visit_info_hint2);
                spanable.append(hint1);
                SpanUtil.appendStyledText(getActivity(), spanable, String.valueOf(count), R.dimen.text_size_px_32, R.color.text_color_ff6600);
                spanable.append(hint2);
                this.couponCountText.setText(spanable);
            }
        }

    }

    private void loadRecommendDoctors() {
        // Rows are cleared right away, so no recommendations show while the request for page 0 is
        // pending.
        this.recommendDoctorList.removeAllViews();
        GetRecommendDoctorData data = new GetRecommendDoctorData();
        data.page_index = 0;
        ApiClient.getInstance().getDoctorList(data, new RecommendDoctorResponseListener(this));
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // The list is re-read from DoctorListManager on every page start, so changes made there
        // show up here.
        this.adapter.setList(DoctorListManager.getInstance().getDoctors());
        if(this.adapter.getCount() > 0 && this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        if(this.adapter.getCount() == 0) {
            this.showRecommendDoctors(false);
        }

        // A non-zero like count or an unended list resets DoctorListManager and zeroes the like
        // count. When both are already settled, nothing is reset.
        if(AccountManager.getInstance().getLikeCount() != 0 || !DoctorListManager.getInstance().isEnd()) {
            DoctorListManager.getInstance().reset();
            AccountManager.getInstance().clearLikeCount();
        }

        if(AccountManager.getInstance().isProfileComplete()) {
            this.finishInfoHint.setVisibility(View.GONE);
        } else {
            this.finishInfoHint.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // msg.obj must be the deleted DoctorItemData. The group found for its uid is
                    // notified with state 2, and the doctor is then removed from
                    // DoctorListManager. Any exception here is dropped without a message.
                    GetMyDoctorListData.DoctorItemData doctor = (GetMyDoctorListData.DoctorItemData)msg.obj;
                    ToastUtil.show(this.getActivity(), R.string.toast_del_doctor_success, 0).show();
                    String groupID = GroupInfoManager.getInstance().getGroupIdByDoctor(doctor.uid);
                    GroupInfoManager.getInstance().notifyGroupState(groupID, 2);
                    DoctorListManager.getInstance().removeDoctor(groupID, doctor.uid);
                } catch (Exception e) {
                    ;
                }
                break;
            case 2:
                // A non-empty message text from the handler replaces the default failure toast.
                String errorText = this.handler.getMessageText(msg);
                ToastUtil.show(this.getActivity(), Util.isEmpty(errorText)?this.getString(R.string.toast_del_doctor_fail):errorText, 0).show();
                break;
            case 3:
                // Forced so that the list is drawn from ItemsStore without starting another fetch.
                this.showRecommendDoctors(true);
                break;
            case 4:
                String message = this.handler.getMessageText(msg);
                ToastUtil.show(this.getActivity(), Util.isEmpty(message)?this.getString(R.string.toast_get_recommend_doctor_fail):message, 0).show();
        }

    }

    @Override
    public void onEdit(GetMyDoctorListData.DoctorItemData item) {
        this.showEditDialog(item);
    }

    public void refreshData(boolean success) {
        // The list refresh runs through runOnUiThread, so callers on any thread can trigger it.
        this.getActivity().runOnUiThread(new ListRefreshRunnable(this, success));
    }

    @Override
    public void onCouponCountChanged(int value) {
        this.getActivity().runOnUiThread(new RefreshRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageName = "HomeTabDoctorListFragment";
        // Requests started from this page post their results to this handler, so it is created
        // before initViews.
        this.handler = new WeakHandler(this);
        this.rootView = inflater.inflate(R.layout.fragment_home_tab_doctorlist, (ViewGroup)null);
        this.initViews();
        return this.rootView;
    }
}
