/*
 * Base for a paged list with a loading/error view, a load-more footer and an optional title bar.
 * onCreateView wires the views to the small listener classes. Resuming calls onPageStart, which
 * calls beginLoading while canLoad is true. Results arrive through
 * onRefreshSuccess/onRefreshFailed for the first page and onLoadMoreSuccess/onLoadMoreFailed for
 * later pages. Scrolling to the end or tapping the footer retry calls onRetryLoad with the last
 * item.
 */
package com.calbevel.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.common.adapter.BaseListAdapter;
import com.calbevel.common.adapter.ItemView;
import com.calbevel.common.adapter.PageResult;
import com.calbevel.common.widget.LoadMoreListView;
import com.calbevel.widget.ColorRes;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.DimenRes;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;
import com.calbevel.widget.LoadingMoreView;
import com.calbevel.widget.LoadingView;

import java.util.List;

public abstract class LoadListFragment extends BaseFragment {

	/**
	 * Cleared when loading starts and set again only on failure, so a shown list is not reloaded
	 * on every resume while a failed one is retried on the next resume.
	 */
	public boolean canLoad = true;
	public BaseListAdapter adapter;
	public LoadMoreListView listView;
	
	protected LoadingView loadingView;
	protected LoadingMoreView loadMoreView;
	protected CommonBackTitle titleBar;

	public void onRefreshFailed(int errorCode, String error) {
        // Lets the next resume try again, and hides the list so only the error view shows.
        canLoad = true;
        loadingView.showError();
        listView.setVisibility(View.GONE);
	}

	public void onRefreshSuccess(PageResult result) {
		if (result != null) {
			if (!result.hasMore()) {
				listView.setAllLoaded(true);
			}
			// The first page goes through setItems, while later pages go through addItems in
			// onLoadMoreSuccess.
			adapter.setItems(result.getItems()); // 添加首页内容到Adapter
            loadingView.hideLoading();
            listView.setVisibility(View.VISIBLE);
		} else {
            canLoad = true;
            loadingView.showError();
			listView.setVisibility(View.GONE);
		}
	}

	public void onLoadMoreFailed(int errorCode, String error) {
		// Clears the list's loading-more flag, which both load-more listeners check before
		// starting another load.
		listView.setLoadingMore(false);
		loadMoreView.showError();
	}

	public void onLoadMoreSuccess(PageResult result) {
		if (result != null) {
			listView.onLoadMoreComplete();
			if (!result.hasMore()) { // 更多已加载完
				listView.setAllLoaded(true);
			}
			adapter.addItems(result.getItems()); // 添加更多内容到Adapter
		} else {
			listView.setLoadingMore(false);
			loadMoreView.showError();
		}
	}
	
	/**
	 * Receives the current last adapter item as the point to load the next page from; the base
	 * only switches the footer to its loading state.
	 */
	protected void onRetryLoad(Object lastItem) { // 以当前最后一项为参数加载更多
		loadMoreView.showLoading();
	}
	
	public abstract void onItemClicked(int position, Object item);

	protected boolean onItemLongClicked(int position, Object item) {
		return false;
	}
	
	@Override
	public void onPageStart() {
		super.onPageStart();
		if (canLoad) {
			beginLoading();
		}
	}
	
	@Override
	public void onPageEnd() {
		super.onPageEnd();
	}
	
	/**
	 * Resets the all-loaded mark so a reloaded list can page again, and hides the list until a
	 * refresh result arrives.
	 */
	protected void beginLoading() {	
		canLoad = false;
        loadingView.showLoading();
        listView.setVisibility(View.GONE);
        listView.setAllLoaded(false);
	}

	protected boolean hasTitleBar() {
		return false;
	}
	
	protected Drawable getTitleBackground() {
		return null;
	}
	
	protected String getLeftText() {
		return null;
	}
	
	protected String getCenterText() {
		return null;
	}
	
	protected String getRightText() {
		return null;
	}
	
	protected int getDividerHeight() {
		return getResources().getDimensionPixelSize(DimenRes.px1);
	}
	
	protected Drawable getDivider() {
		return getResources().getDrawable(ColorRes.line_bg);
	}
	
    protected List getHeaderViews() {
    	return null;
    }
    
    protected List getFooterViews() {
    	return null;
    }
    
    protected abstract View createEmptyView();
    protected abstract ItemView createItemView(Context context, Object item);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	pageName = "LoadListFragment";
    	View v = inflater.inflate(LayoutRes.fragment_load_list, container, false);
    	
    	titleBar = (CommonBackTitle) v.findViewById(IdRes.load_list_title);
    	if (hasTitleBar()) {
    		titleBar.setVisibility(View.VISIBLE);
    		titleBar.setLeftText(getLeftText());
    		titleBar.setLeftDrawable(getTitleBackground(), getResources().getDimensionPixelSize(DimenRes.px10));
    		titleBar.setCenterText(getCenterText());
    		titleBar.setRightText(getRightText());
    	} else {
    		titleBar.setVisibility(View.GONE);
    	}
    	
    	ViewGroup body = (ViewGroup) v.findViewById(IdRes.load_list_body);
        loadingView = (LoadingView) v.findViewById(IdRes.load_list_loading);
        loadingView.setRetryListener(new RetryClickListener(this));
    
        listView = (LoadMoreListView) v.findViewById(IdRes.load_list_content);
        listView.setDivider(getDivider());
        listView.setDividerHeight(getDividerHeight());
        
        View empty = createEmptyView();
        if (empty != null) {
        	// The empty view is inserted at index 1 of the body, right after its first child, and
        	// the list shows it in place of rows while the adapter is empty.
        	body.addView(empty, 1);
        	listView.setEmptyView(empty);
        }
        
        List headers = getHeaderViews();
        if (headers != null) {
	        for (Object o : headers) {
	        	listView.addHeaderView((View) o);
	        }
        }
        
        List footers = getFooterViews();
        if (footers != null) {
	        for (Object o : footers) {
	        	listView.addFooterView((View) o);
	        }
        }
        
        // Headers and footers are added before setAdapter, the order older ListView versions
        // require.
        adapter = new ListAdapter(this, getActivity());
        loadMoreView = new LoadingMoreView(getActivity());
        loadMoreView.setRetryOnClickListener(new LoadMoreClickListener(this));
        listView.setLoadMoreView(loadMoreView);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(true);
        // These listeners read listView and adapter from this fragment, so both fields must be set
        // before any event fires.
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        
        return v;
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
}
