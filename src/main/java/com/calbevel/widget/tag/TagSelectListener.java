package com.calbevel.widget.tag;

/**
 * Called by TagListView after a tap has toggled the item's selected state.
 */
public interface TagSelectListener {

	void onTagSelected(TagView view, TagItem item);
}
