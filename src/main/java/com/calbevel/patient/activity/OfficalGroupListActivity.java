package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.GroupListAdapter;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;

public class OfficalGroupListActivity extends BaseListActivity{
	
	/**
	 * Static hand-off: the caller sets the items before starting this screen. If null, the list
	 * stays empty. onDestroy clears it so the array is not held after close; a configuration change
	 * keeps it for the screen that replaces this one.
	 */
	private static GroupDataItem[] groupItems;
	
	public static void setGroupItems(GroupDataItem[] items){
		groupItems = items;
	}
	@Override
	protected void handleIntent(Intent intent) {
		adapter = new GroupListAdapter(this);
		if(groupItems != null)
			adapter.setArray(groupItems);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isChangingConfigurations()) {
			groupItems = null;
		}
	}
	@Override
	public void handleMessage(Message msg) {
	}
	
	protected void onItemClick(GroupDataItem item, int position) {
		Intent intent = new Intent(this, GroupInfoActivity.class);
		intent.putExtra("intent.group.id", item.group_id);
		startActivity(intent);
	}
	
	@Override
	protected void onItemSelected(Object data, int position) {
		onItemClick((GroupDataItem)data, position);
	}
	
	@Override
	protected void loadData() {
		titleBar.setLeftText(R.string.back);
		titleBar.setCenterText(R.string.offical_group);
	}

	/**
	 * No paging or retry. Every item comes from setGroupItems.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRetry() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "OfficalGroupListActivity";
		
		super.onCreate(savedInstanceState);
	}
}
