package com.calbevel.widget.tag;

/**
 * One tag of a TagListView: its text and whether it is selected.
 */
public class TagItem {

	private String text;

	private boolean selected;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
