/*
 * ImageSpan with the given drawable and vertical alignment that also holds its SweetText owner.
 */
package com.calbevel.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

class SweetTextImageSpan extends ImageSpan {

	final SweetText owner;

	public SweetTextImageSpan(SweetText owner, Drawable b, int verticalAlignment) {
		super(b, verticalAlignment);
		this.owner = owner;
	}
}
