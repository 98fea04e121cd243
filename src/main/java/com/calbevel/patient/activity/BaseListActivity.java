/*
 * Base activity for screens that show one loading list with a title bar, a retry view and an empty
 * view. onCreate reads the intent, lets the subclass handle it and start loading, then wires the
 * views. Subclasses must have set adapter by the end of loadData, because initViews reads its
 * count and attaches it. Item clicks reach onItemSelected with the adapter's item, and retry
 * clicks call onRetry.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.EmptyView;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;

/**
 * 列表页面基类
 *
 */
public abstract class BaseListActivity extends PatientBaseActivity implements ListLoaderListener {

    /** 列表布局组件 */
    protected LoadingListView listView;
    /** 列表与标题布局组件 */
    protected CommonBackTitle titleBar;
    /** 基类列表适配器 */
    protected BaseListAdapter adapter;
    /** 列表下载提示，失败重试相关按钮 */
    protected LoadingView loadingView;
    /** 列表数据是否已下载提示 */
    protected boolean noData = false;
    /**
     * String resource for the empty view; a subclass may replace it any time before initViews,
     * where it is read.
     */
    protected int emptyTextRes = R.string.empty_default;

    protected abstract void handleIntent(Intent intent);

    protected abstract void loadData();

    protected abstract void onItemSelected(Object item, int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        titleBar = (CommonBackTitle) findViewById(R.id.base_list_title);
        Intent intent = getIntent();
        // The presence of an intent.no.data extra, whatever its value, sets noData, which later
        // hides the loading view.
        if ((intent != null) && intent.hasExtra("intent.no.data")) {
            noData = true;
        }
        handleIntent(intent);
        // loadData runs before initViews, so the adapter and any rows it already has exist by the
        // time the views are built.
        loadData();
        initViews();
    }

    protected void initExtraViews() {
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.list_loading_view);
        loadingView.setRetryListener(new BaseListRetryListener(this));
        listView = (LoadingListView) findViewById(R.id.base_list_view);
        // Hook for subclasses to add views after the list is found and before the empty view and
        // adapter are attached.
        initExtraViews();
        EmptyView emptyView = (EmptyView) findViewById(R.id.list_empty_view);
        emptyView.setText(emptyTextRes);
        listView.setEmptyView(emptyView);
        //没有下载数据
        if (noData) {
            loadingView.setVisibility(View.GONE);
        }
        //已下载数据
        if (adapter.getCount() > 0) {
            // If the adapter already has rows when the views are built, the loading view is hidden
            // and the list's finishLoading is called at once.
            loadingView.setVisibility(View.GONE);
            listView.finishLoading();
        }
        listView.setLoaderListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BaseListItemClickListener(this));
    }
}
