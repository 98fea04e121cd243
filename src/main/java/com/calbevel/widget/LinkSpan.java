/*
 * A clickable span tied to a SweetText owner. A click passes the span's text to the owner's link
 * listener, and drawing tints and underlines the link according to the owner's linkStyle.
 */
package com.calbevel.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan {

	final SweetText owner;
	String text = null;

	public LinkSpan(SweetText owner, String clickedText) {
		super();
		this.owner = owner;
		this.text = clickedText;
	}

	@Override
	public void onClick(View widget) {
		// The owner's flag and listener are read at click time, so changing them later also
		// affects spans that already exist.
		if (owner.linkClickable && owner.linkListener != null) {
			owner.linkListener.onLinkClick(widget, text);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// A linkStyle other than 1 or 2 keeps the color set by super.updateDrawState.
		if (owner.linkStyle == 1) {
			ds.setColor(owner.context.getResources().getColor(ColorRes.text_color_01c0d1));
		} else if (owner.linkStyle == 2) {
			ds.setColor(owner.context.getResources().getColor(ColorRes.text_color_99f6fe));
		}
		ds.setUnderlineText(true); // 如果设置该值为tru，则链接会有下划线。反之没有
	}

}
