/*
 * Action-sheet style dialog. show supplies the labels and the listener that item clicks report to,
 * and it hides the gap view when there is at most one label.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.View;

import com.calbevel.widget.popup.SourceSelectListener;

public class SelectorDialog extends PopupDialog
{

	public SelectorDialog(Context context)
	{
		// A type and size of zero are passed unchanged to the CommonBtn items.
		this(context, 0, 0);
	}

	public SelectorDialog(Context context, int i, int j)
	{
		super(context, new Object[] {
			Integer.valueOf(i), Integer.valueOf(j)
		});
		itemSelectedListener = null;
	}

	@Override
	protected PickerPopup createPopup(Object aobj[])
	{
		return new SelectorPopup(this, context, (Integer)aobj[0], (Integer)aobj[1]);
	}

	public void show(String as[], SourceSelectListener sourceselectlistener)
	{
		itemSelectedListener = sourceselectlistener;
		((SelectorPopup)popup).setItems(as);
		if (as.length > 1)
			((SelectorPopup)popup).gapView.setVisibility(View.VISIBLE);
		else
			((SelectorPopup)popup).gapView.setVisibility(View.GONE);
	}

	SourceSelectListener itemSelectedListener;
}
