/*
 * Pages through the user's trade history. requestHistory creates the adapter and issues the
 * first-page request before the views exist. initViews then attaches that adapter, and an empty
 * view, to the list. Handler message 1 shows historyItems, 2 marks a failure and offers retry, and
 * 3 shows the items and ends loading. onLoadMore and onRetry act on the single stored request and
 * requestData.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.TradeHistoryAdapter;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetTradeHistoryData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

import java.util.ArrayList;

public class TradeHistoryActivity extends PatientBaseActivity implements ListLoaderListener {

	private CommonBackTitle titleBar;
	
	private LoadingListView listView;
	private LoadingView loadingView;
	private TradeHistoryAdapter adapter;
	
	GetTradeHistoryData requestData;
	private int currentPage = 0;		//当前服务器端加载的page count
	int pageCount = 0;					//服务器端总的page count
	
	BaseRequest request = null;
	ArrayList historyItems = new ArrayList();
	
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, TradeHistoryActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle arg0){
		pageName = "WalletCutHistoryActivity";
		super.onCreate(arg0);
		setContentView(R.layout.activity_trade_history);
		
		// requestHistory must run before initViews, since it creates the adapter that initViews
		// sets on the list.
		requestHistory();
		
		initTitle();
		initViews();
	}
	
	private void requestHistory(){
		adapter = new TradeHistoryAdapter(this);
		requestData = new GetTradeHistoryData();
		requestData.page_flag = 0;
		requestData.page_id = "0";
		requestData.page_time = 0L;
		request = ApiClient.getInstance().getTradeHistory(requestData, new TradeHistoryResponseListener(this));
	}
	
	private void initTitle(){
		titleBar = (CommonBackTitle) findViewById(R.id.trade_history_title);
		titleBar.setLeftText(R.string.back);
		titleBar.setCenterText(R.string.trade_history_title);
	}
	
	private void initViews()
	{
		loadingView = (LoadingView) findViewById(R.id.trade_history_loading);
		loadingView.setRetryListener(new TradeHistoryRetryClickListener(this));
		listView = (LoadingListView) findViewById(R.id.trade_history_listview);
		listView.setLoaderListener(this);
		// 设置ListView的空页面
		listView.setEmptyView(findViewById(R.id.trade_history_empty));
		listView.setAdapter(adapter);
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			if(loadingView != null){
				loadingView.setVisibility(View.GONE);
			}
			// The same historyItems list is passed each time, and notifying redraws whatever it
			// currently holds.
			adapter.setList(historyItems);
			adapter.notifyDataSetChanged();
			break;
		case 2:
			listView.onLoadFailed();
			if(loadingView != null){
				loadingView.showError();
			}
			break;
		// Same as message 1, but also tells the list that loading has finished.
		case 3:
			if(loadingView != null){
				loadingView.setVisibility(View.GONE);
			}
			adapter.setList(historyItems);
			adapter.notifyDataSetChanged();
			listView.onLoadFinished();
			break;
		}
		
	}

	/**
	 * With pageCount 3 and currentPage 2, the next page is requested and currentPage becomes 3.
	 * Further scroll events then do nothing until the counters change again. With both at 0,
	 * nothing is requested.
	 */
	@Override
	public void onLoadMore() {
		synchronized(this){
			if(currentPage == pageCount - 1){
				currentPage = pageCount;
				request.doGetMore(requestData);
			}
		}
	}

	@Override
	public void onRetry() {
		if(request != null){
			request.retry();
		}
	}

}
