/*
 * Shows a paged list of invitations for one user type, loaded through ApiClient for the current
 * account. handleIntent builds the first-page query and a request kept for paging and retry, and
 * handleMessage moves the shared items list into the adapter or reports failures by message code.
 * Adapter callbacks either open an account profile or ask to resend an invitation, and onLoadMore
 * sends the same query object through the kept request to get further pages, guarded by the
 * currentPage and pageCount counters.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.InviteActionCallback;
import com.calbevel.patient.adapter.InviteUserAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetInviteListData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.SingleConfirmDialog;

import java.util.ArrayList;

public class InviteUserListActivity extends BaseListActivity implements InviteActionCallback {
    private SingleConfirmDialog hintDialog;
    int userType;
    GetInviteListData inviteListData;
    private BaseRequest request = null;
    private int currentPage = 0;
    int pageCount = 0;
    /**
     * Passed whole to the adapter for both the first load and every load-more, so it has to hold
     * every row that should be on screen, not only the latest page.
     */
    ArrayList items = new ArrayList();
    private ConfirmDialog resendDialog;

    private void showResendDialog(String s) {
        this.resendDialog = new ConfirmDialog(this, new InviteSendCallback(this, s), this.getString(R.string.invite_resend_txt), this.getString(R.string.cancel), this.getString(R.string.invite_resend_right));
        this.resendDialog.show(17);
    }

    private void initViews() {
        this.hintDialog = new SingleConfirmDialog(this, null, this.getString(R.string.invite_resend_hint), this.getString(R.string.ok));
        this.hintDialog.show();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to 0 when the extra is missing; in loadData 0 picks the patient title and any
        // other value the doctor title.
        this.userType = intent.getIntExtra("intent.invite.usertype", 0);
        this.adapter = new InviteUserAdapter(this, this.userType, this);
        this.inviteListData = new GetInviteListData();
        this.inviteListData.to_uid = AccountManager.getInstance().getUid();
        this.inviteListData.user_type = this.userType;
        // The paging fields start at zero to ask for the first page; onLoadMore later sends this
        // same object through doGetMore rather than a new one.
        this.inviteListData.page_flag = 0;
        this.inviteListData.page_id = "0";
        this.inviteListData.page_time = 0L;
        // Kept in a field so onLoadMore and onRetry can reuse it, and registered through
        // addRequest with the base class.
        this.request = ApiClient.getInstance().getPatientInviteList(this.inviteListData, new InviteUserListResponseListener(this));
        this.addRequest(this.request);
    }

    @Override
    public void handleMessage(Message message) {
        // Case 1 fills the list after the first load and case 3 after a further page; case 2 marks
        // the load as failed; case 5 shows an error popup; case 4 hides loading and shows the hint
        // dialog. Other codes are ignored.
        switch (message.what) {
            case 1: {
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                this.adapter.setList(this.items);
                this.adapter.notifyDataSetChanged();
                break;
            }
            // Unlike case 1, this also ends the list view's load-more state before refreshing the
            // adapter.
            case 3: {
                this.listView.onLoadMoreComplete();
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                this.adapter.setList(this.items);
                this.adapter.notifyDataSetChanged();
                break;
            }
            // Leaves the loading view in its error state when it exists; onRetry re-sends the kept
            // request.
            case 2: {
                this.listView.onLoadFailed();
                if (this.loadingView == null) break;
                this.loadingView.showError();
                break;
            }
            // Falls back to the invite_failed text when ErrorParser returns an empty message, so
            // the popup never shows blank text.
            case 5: {
                this.hideLoading();
                String s = ErrorParser.getErrorMessage(message);
                if (Util.isEmpty(s)) {
                    s = this.getString(R.string.invite_failed);
                }
                this.showErrorPopup(s);
                break;
            }
            // Despite its name, initViews builds and shows the single-button hint dialog here.
            case 4: {
                this.hideLoading();
                this.initViews();
            }
        }
    }

    /**
     * Does nothing, so tapping a row has no effect unless a subclass overrides this.
     */
    protected void onInviteItem(GetInviteListData.InviteListItem inviteListItem, int postiton) {
    }

    @Override
    protected void onItemSelected(Object object, int n) {
        this.onInviteItem((GetInviteListData.InviteListItem) object, n);
    }

    @Override
    public void onInviteAction(String s, String uid, int n) {
        // Action code 1 opens the profile for uid and code 0 asks to resend using s; any other
        // code does nothing. A uid that is not a decimal long only prints the stack trace, and no
        // screen opens.
        if (n == 1) {
            try {
                Intent intent = new Intent(this, AccountInfoActivity.class);
                intent.putExtra("intent.account.uid", Long.parseLong(uid));
                this.startActivity(intent);
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (n == 0) {
            this.showResendDialog(s);
        }
    }

    @Override
    protected void loadData() {
        this.titleBar.setLeftText(R.string.back);
        int n = this.userType == 0 ? R.string.invited_patient : R.string.invited_doctor;
        this.titleBar.setCenterText(n);
    }

    @Override
    protected void initExtraViews() {
        View view = new View(this);
        // An empty footer px20 tall, which leaves a gap below the last row.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.px20)));
        this.listView.addFooterView(view);
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Requests only when currentPage is exactly one below pageCount, then sets currentPage
            // to pageCount at once, so repeated scroll calls send nothing until pageCount changes.
            // Example: pageCount 2 and currentPage 1 sends one request and leaves currentPage at
            // 2.
            if (this.currentPage == this.pageCount - 1) {
                this.currentPage = this.pageCount;
                this.request.doGetMore(this.inviteListData);
            }
            return;
        }
    }

    @Override
    public void onRetry() {
        // request stays null until handleIntent has run, and in that case a retry does nothing.
        if (this.request != null) {
            this.request.retry();
        }
    }

}
