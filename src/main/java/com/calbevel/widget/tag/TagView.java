/*
 * Text view for one TagItem, padded and centred on the tag background. It copies the item's text
 * and selected state only once, in the constructor, and after that TagClickListener keeps the
 * selection in step.
 */
package com.calbevel.widget.tag;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.widget.ColorRes;
import com.calbevel.widget.DrawableRes;

/**
 * One tag of a TagListView; it shows its item's text and is selected with it.
 */
public class TagView extends TextView {

	/**
	 * The item that a tap toggles. The text is never re-read, so later changes to the item's text
	 * do not show.
	 */
	final TagItem item;

	TagView(Context context, TagItem item) {
		super(context);
		this.item = item;
		int padding = context.getResources().getDimensionPixelSize(R.dimen.px20);
		int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.px10);
		setPadding(padding, paddingVertical, padding, paddingVertical);
		setGravity(Gravity.CENTER);
		setBackgroundResource(DrawableRes.tag_bg);
		setTextColor(context.getResources().getColor(ColorRes.text_color_333333));
		setText(item.getText());
		setSelected(item.isSelected());
	}
}
