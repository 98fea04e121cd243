package com.calbevel.widget.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.widget.text.EmotionSpanFactory;

/**
 * The last cell of a page deletes; an emotion cell reports its text; a blank cell does nothing.
 */
class EmotionItemClickListener implements AdapterView.OnItemClickListener {

	final EmotionPagerAdapter adapter;

	final int page;

	EmotionItemClickListener(EmotionPagerAdapter adapter, int page) {
		this.adapter = adapter;
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == EmotionPagerAdapter.PER_PAGE) {
			adapter.listener.onDelete();
			return;
		}
		int n = EmotionGridAdapter.emotionAt(page, position);
		if (n >= 0) {
			adapter.listener.onEmotionSelected(EmotionSpanFactory.getText(n));
		}
	}
}
