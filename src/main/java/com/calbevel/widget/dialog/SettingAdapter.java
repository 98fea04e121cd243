/*
 * Turns the setting popup's strings into full-width Buttons at the popup's item height with a
 * styled background. Clicking one reports its position to the SettingDialog's listener and then
 * dismisses the popup.
 */
package com.calbevel.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.calbevel.patient.R;

class SettingAdapter extends BaseAdapter
{

	SettingAdapter(SettingPopup settingpopup)
	{
		super();
		popup = settingpopup;
	}

	private Button createItemView()
	{
		Button button = new Button(popup.context);
		android.widget.AbsListView.LayoutParams layoutparams = new android.widget.AbsListView.LayoutParams(-1, popup.itemHeight);
		button.setTextAppearance(popup.context, R.style.SettingPopTextStyle);
		button.setBackgroundResource(R.drawable.popup_btn_bg);
		button.setLayoutParams(layoutparams);
		return button;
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
		Button button;
		if (view == null)
			obj = createItemView();
		else
			obj = view;
		// Recycled views are always the Buttons made by createItemView, so the cast holds.
		button = (Button)obj;
		// The listener is rebound each time so its position matches whatever row the recycled
		// button now shows.
		button.setOnClickListener(new SettingItemClickListener(this, i));
		button.setText(items[i]);
		return ((View) (obj));
	}

	public void setItems(String as[])
	{
		items = as;
		notifyDataSetChanged();
	}

	private String items[];
	final SettingPopup popup;
}
