/*
 * Full-width, wrap-height popup holding the selector list, a cancel button and a gap view. The
 * constructor reads the pixel sizes and button style into package fields before initViews creates
 * the adapter, because the rows SelectorAdapter builds read those fields.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.R;

class SelectorPopup extends PickerPopup
{

	public SelectorPopup(SelectorDialog selectordialog, Context context, int i, int j)
	{
		super();
		adapter = null;
		dialog = selectordialog;
		this.context = context;
		contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selector_popup_view, null);
		setContentView(contentView);
		setWidth(-1);
		setHeight(-2);
		setAnimationStyle(R.style.SelectorPopupAnim);
		topPadding = context.getResources().getDimensionPixelSize(R.dimen.px20);
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px86);
		buttonType = i;
		buttonSize = j;
		initViews();
	}

	public void initViews()
	{
		listView = (ListView)contentView.findViewById(R.id.selector_popup_list);
		// A transparent selector means the list draws no highlight of its own behind rows.
		listView.setSelector(new ColorDrawable(0));
		adapter = new SelectorAdapter(this);
		listView.setAdapter(adapter);
		contentView.findViewById(R.id.selector_popup_btn).setOnClickListener(new SelectorCancelClickListener(this));
		// SelectorDialog.show shows or hides this view depending on how many items there are.
		gapView = contentView.findViewById(R.id.selector_gap);
	}

	@Override
	public void onReset()
	{
	}

	public void setItems(String as[])
	{
		adapter.setItems(as);
	}

	int buttonSize;
	int buttonType;
	Context context;
	private View contentView;
	final SelectorDialog dialog;
	View gapView;
	int itemHeight;
	private ListView listView;
	int topPadding;
	private SelectorAdapter adapter;
}
