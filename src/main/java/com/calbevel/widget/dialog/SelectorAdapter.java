/*
 * Fills a SelectorPopup's list with one full-width CommonBtn per string, each wrapped in a
 * FrameLayout that adds the popup's top padding. Button type, size and height come from the
 * popup's fields, and a click reports the row position to the SelectorDialog's listener.
 */
package com.calbevel.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevel.widget.CommonBtn;

class SelectorAdapter extends BaseAdapter
{

	SelectorAdapter(SelectorPopup selectorpopup)
	{
		super();
		popup = selectorpopup;
	}

	private FrameLayout createItemView()
	{
		FrameLayout framelayout = new FrameLayout(popup.context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		android.widget.AbsListView.LayoutParams layoutparams = new android.widget.AbsListView.LayoutParams(-1, -2);
		framelayout.setPadding(0, popup.topPadding, 0, 0);
		framelayout.setLayoutParams(layoutparams);
		CommonBtn commonbtn = new CommonBtn(popup.context);
		commonbtn.setType(popup.buttonType);
		commonbtn.setSize(popup.buttonSize);
		commonbtn.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, popup.itemHeight));
		framelayout.addView(commonbtn);
		return framelayout;
	}

	@Override
	public int getCount()
	{
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int i)
	{
		return items[i];
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		Object obj;
		TextView textview;
		if (view == null)
			obj = createItemView();
		else
			obj = view;
		// Child 0 is the CommonBtn added in createItemView, read here as a TextView. Recycled rows
		// keep that same shape.
		textview = (TextView)((ViewGroup)obj).getChildAt(0);
		// A new listener is set on every bind because a recycled row may now stand for a different
		// position.
		textview.setOnClickListener(new SelectorItemClickListener(this, i));
		textview.setText(items[i]);
		return ((View) (obj));
	}

	public void setItems(String as[])
	{
		items = as;
		notifyDataSetChanged();
	}

	private String items[];
	final SelectorPopup popup;
}
