/*
 * Adapter that leaves building each row's view to the owning fragment's createItemView, passing
 * the fragment's activity rather than the context given here.
 */
package com.calbevel.fragment;

import android.content.Context;

import com.calbevel.common.adapter.BaseListAdapter;
import com.calbevel.common.adapter.ItemView;

class ListAdapter extends BaseListAdapter {

	final LoadListFragment fragment;
	ListAdapter(LoadListFragment f, Context c) {
		super(c);
		fragment = f;
	}
	
	@Override
	public ItemView createItemView(Context context, Object item) {
		return fragment.createItemView(fragment.getActivity(), item);
	}

}
