package com.calbevel.widget.tag;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Tags in flowing rows. While selectable, a tap toggles the tag's item and then tells the
 * listener.
 */
public class TagListView extends FlowLayout {

	private List<TagItem> tags;

	boolean selectable;

	TagSelectListener listener;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the shown tags; getTags returns the same items, their selection following the taps.
	 */
	public void setTags(List<TagItem> tags, boolean selectable) {
		this.tags = tags;
		this.selectable = selectable;
		removeAllViews();
		if (tags == null) {
			return;
		}
		TagClickListener clickListener = new TagClickListener(this);
		for (TagItem item : tags) {
			TagView view = new TagView(getContext(), item);
			view.setOnClickListener(clickListener);
			addView(view);
		}
	}

	public List<TagItem> getTags() {
		return tags;
	}

	public void setOnTagClickListener(TagSelectListener listener) {
		this.listener = listener;
	}
}
