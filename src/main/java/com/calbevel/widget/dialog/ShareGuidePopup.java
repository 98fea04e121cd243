/*
 * Fixed-size guide popup with a close button and a share button. Both buttons dismiss it, and
 * share also forwards the click to the ShareGuideDialog's listener.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.View;

import com.calbevel.patient.R;

class ShareGuidePopup extends PickerPopup
{

	ShareGuidePopup(ShareGuideDialog shareguidedialog, Context context)
	{
		super();
		dialog = shareguidedialog;
		// The view is inflated without a parent, so the setWidth and setHeight values decide the
		// size.
		View view = View.inflate(context, R.layout.popup_share_guide, null);
		setContentView(view);
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.px526));
		setHeight(context.getResources().getDimensionPixelSize(R.dimen.px570));
		setAnimationStyle(R.style.CommonPopupAnim);
		view.findViewById(R.id.share_guide_close).setOnClickListener(new ShareGuideCloseClickListener(this, shareguidedialog));
		view.findViewById(R.id.share_guide_share).setOnClickListener(new ShareGuideShareClickListener(this, shareguidedialog));
	}

	@Override
	public void onReset()
	{
	}

	final ShareGuideDialog dialog;
}
