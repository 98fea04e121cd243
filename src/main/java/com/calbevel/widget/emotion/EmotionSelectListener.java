package com.calbevel.widget.emotion;

/**
 * Receives taps on the emotion pages: an emotion, or the delete key.
 */
public interface EmotionSelectListener {

	void onDelete();

	/**
	 * @param emotion the emotion's text form, as EmotionSpanFactory.create takes it
	 */
	void onEmotionSelected(String emotion);
}
