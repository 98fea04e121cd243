/*
 * One-button message popup built from an inflated layout, with a title that is hidden when empty,
 * a message, and a confirm button that dismisses the popup and then calls confirmListener. The
 * shorter constructors pass null for any missing text and listener. The text setters and
 * setConfirmListener can be called again after creation.
 */
package com.calbevel.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.util.DeviceUtil;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;
import com.calbevel.widget.StyleRes;

public class SingleConfirmDialog extends BasePopup
{

	public SingleConfirmDialog(Activity activity)
	{
		this(activity, null, null, null, null);
	}

	public SingleConfirmDialog(Activity activity, String s, String s1, String s2)
	{
		this(activity, s, s1, s2, null);
	}

	public SingleConfirmDialog(Activity activity, String s, String s1, String s2, android.view.View.OnClickListener onclicklistener)
	{
		super(activity, LayoutRes.popup_single_confirm);
		// getContentView inside initViews needs the layout inflated by the super call, so this
		// must come after it.
		initViews(s, s1, s2, onclicklistener);
	}

	private void initViews(String s, String s1, String s2, android.view.View.OnClickListener onclicklistener)
	{
		confirmListener = onclicklistener;
		titleView = (TextView)getContentView().findViewById(IdRes.single_confirm_title);
		messageView = (TextView)getContentView().findViewById(IdRes.single_confirm_msg);
		confirmView = (TextView)getContentView().findViewById(IdRes.single_confirm_confirm);
		confirmView.setOnClickListener(new SingleConfirmClickListener(this));
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(StyleRes.CommonPopupAnim);
		setTitle(s);
		setMessage(s1);
		setConfirmText(s2);
	}

	public void setConfirmListener(android.view.View.OnClickListener onclicklistener)
	{
		confirmListener = onclicklistener;
	}

	public void setConfirmText(String s)
	{
		confirmView.setText(s);
	}

	public void setMessage(String s)
	{
		messageView.setText(s);
	}

	public void setTitle(String s)
	{
		// When DeviceUtil.isEmpty reports the title as empty, the view is hidden rather than left
		// blank. A later non-empty title makes it visible again.
		if (DeviceUtil.isEmpty(s))
		{
			titleView.setVisibility(View.GONE);
			return;
		} else
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(s);
			return;
		}
	}

	private TextView confirmView;
	/**
	 * Package-visible so SingleConfirmClickListener can read it at click time. It may be null.
	 */
	android.view.View.OnClickListener confirmListener;
	private TextView messageView;
	private TextView titleView;
}
