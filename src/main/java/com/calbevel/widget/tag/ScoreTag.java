package com.calbevel.widget.tag;

/**
 * A comment tag with the number of times it was given.
 */
public class ScoreTag {

	final String text;

	final int count;

	public ScoreTag(String text, int count) {
		this.text = text;
		this.count = count;
	}
}
