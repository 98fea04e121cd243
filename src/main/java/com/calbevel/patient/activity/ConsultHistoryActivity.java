/*
 * Shows the current user's consultation history as a paged list. handleIntent creates the adapter
 * and sends the first-page request, with all paging fields set to zero. handleMessage handles what
 * 1 and 3 by pushing items into the adapter (3 also ends the list's load-more state) and what 2 by
 * showing failure. onLoadMore reuses the same request object to fetch another page. A chat opened
 * from the list returns its position so that entry can be marked evaluated.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ConsultHistoryAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetConsultHistoryData;

import java.util.ArrayList;

public class ConsultHistoryActivity extends BaseListActivity {
    /**
     * Both start at 0, so onLoadMore does nothing at first: it fires only when pageIndex is
     * exactly pageCount - 1, and 0 never equals -1.
     */
    private int pageIndex = 0;
    int pageCount = 0;
    /**
     * The same list is handed to the adapter on every refresh; its indexes are the positions
     * passed to openChat and returned in onActivityResult.
     */
    ArrayList<GetConsultHistoryData.ConsultHistoryItemData> items = new ArrayList<GetConsultHistoryData.ConsultHistoryItemData>();

    BaseRequest request = null;
    
    /**
     * Reused by doGetMore, so the paging values live on this one object.
     */
    GetConsultHistoryData historyRequest;

    @Override
    protected void handleIntent(Intent in) {
        adapter = new ConsultHistoryAdapter(this);

        historyRequest = new GetConsultHistoryData();
        historyRequest.to_uid = String.valueOf(AccountManager.getInstance().getUid());
        historyRequest.page_flag = 0;
        historyRequest.page_id = 0;
        historyRequest.page_time = 0;
        
        request = ApiClient.getInstance().getConsultHistory(historyRequest, new ConsultHistoryResponseListener(this));
        addRequest(request);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            adapter.setList(items);
            adapter.notifyDataSetChanged();
            break;
        case 2:
            // Marks the list load as failed and switches the loading view to its failed state;
            // onRetry repeats the request through request.retry.
            listView.onLoadFailed();
            if (loadingView != null) {
                loadingView.showFailed();
            }
            break;
        case 3:
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            adapter.setList(items);
            adapter.notifyDataSetChanged();
            // Same as case 1, except that it also ends the list's load-more state.
            listView.onLoadFinished();
            break;
        }
    }

    protected void openChat(GetConsultHistoryData.ConsultHistoryItemData chatData, int position) {
        Intent it = new Intent(ConsultHistoryActivity.this, VisitHistoryChatActivity.class);
        it.putExtra("intent.session.id", chatData.easemob_group_id);
        // The position is sent along and comes back in the result so onActivityResult can mark
        // that item.
        it.putExtra("intent.session.type", 3);
        it.putExtra("intent.has_evaluated", chatData.hasEvaluated());
        it.putExtra("intent.position", position);
        startActivityForResult(it, 1);
    }

    @Override
    protected void onItemSelected(Object data, int position) {
        GetConsultHistoryData.ConsultHistoryItemData chatItem = (GetConsultHistoryData.ConsultHistoryItemData) data;
        openChat(chatItem, position);
    }

    @Override
    protected void loadData() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftClickListener(new ConsultHistoryHomeClickListener(this));

        titleBar.setCenterText(R.string.consult_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "ConsultHistoryActivity";

        super.onCreate(savedInstanceState);
        AccountManager.getInstance().clearCommentCount();
    }

    @Override
      public void onLoadMore() {
          synchronized (this) {
              // With pageCount 3 and pageIndex 2, pageIndex becomes 3 and one more page is
              // requested; later calls do nothing until pageCount changes. The lock keeps two
              // callers from both passing the check.
              if (pageIndex == pageCount - 1) {
                  pageIndex = pageCount;
                  request.doGetMore(historyRequest);
              }
          }
      }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            int position = it.getIntExtra("intent.position", -1);
            // The default -1 means no position came back, and nothing is marked.
            if (position >= 0) {
                items.get(position).setEvaluated();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Cancels any pending request, then returns explicitly to HomeActivity on tab 0 instead of
        // relying on the back stack.
        if (request != null) {
            request.cancelRequest();
        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("intent.home.tab", 0);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }

}
