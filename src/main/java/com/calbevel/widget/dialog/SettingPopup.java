/*
 * Fixed-width popup listing setting actions. The constructor sets the item height before initViews
 * attaches a SettingAdapter, which reads that height and the context when it creates rows.
 * setItems forwards the labels to the adapter.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.R;

class SettingPopup extends PickerPopup
{

	public SettingPopup(SettingDialog settingdialog, Context context)
	{
		super();
		adapter = null;
		dialog = settingdialog;
		this.context = context;
		contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_popup_view, null);
		setContentView(contentView);
		setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.setting_popup_width));
		// -2 is WRAP_CONTENT, so the popup is as tall as its content.
		setHeight(-2);
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px88);
		initViews();
	}

	public void initViews()
	{
		settingList = (ListView)contentView.findViewById(R.id.setting_popup_list);
		// The transparent selector leaves list rows without a highlight.
		settingList.setSelector(new ColorDrawable(0));
		adapter = new SettingAdapter(this);
		settingList.setAdapter(adapter);
	}

	@Override
	public void onReset()
	{
	}

	public void setItems(String as[])
	{
		adapter.setItems(as);
	}

	Context context;
	private View contentView;
	final SettingDialog dialog;
	int itemHeight;
	private SettingAdapter adapter;
	private ListView settingList;
}
