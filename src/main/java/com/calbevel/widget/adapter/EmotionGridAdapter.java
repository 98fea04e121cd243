/*
 * Gives a GridView the cells of one page, mapping page and cell position to an emotion number
 * through emotionAt. The click listener calls the same emotionAt, so the drawn cell and the
 * reported emotion always agree.
 */
package com.calbevel.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calbevel.widget.DrawableRes;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;
import com.calbevel.widget.text.EmotionSpanFactory;

/**
 * Cells of one emotion page: PER_PAGE cells for emotions (blank past the last one), then delete.
 */
class EmotionGridAdapter extends BaseAdapter {

	private final Context context;

	private final int page;

	EmotionGridAdapter(Context context, int page) {
		this.context = context;
		this.page = page;
	}

	/**
	 * The emotion number of a cell, -1 for a blank cell and for the delete cell.
	 */
	static int emotionAt(int page, int position) {
		// Example with PER_PAGE 15 and EMOTION_COUNT 89: page 5, position 13 gives 88, the last
		// emotion; position 14 gives 89, past the end, so -1 and a blank. Position 15 is the
		// delete cell, which has no emotion.
		int n = page * EmotionPagerAdapter.PER_PAGE + position;
		if (position >= EmotionPagerAdapter.PER_PAGE || n >= EmotionPagerAdapter.EMOTION_COUNT) {
			return -1;
		}
		return n;
	}

	@Override
	public int getCount() {
		return EmotionPagerAdapter.PER_PAGE + 1;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(emotionAt(page, position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is fully rebound, because each branch below sets the image.
		if (convertView == null) {
			convertView = View.inflate(context, LayoutRes.grid_item_emotion, null);
		}
		ImageView image = (ImageView)convertView.findViewById(IdRes.emotion_iv);
		int n = emotionAt(page, position);
		if (position == EmotionPagerAdapter.PER_PAGE) {
			image.setImageResource(DrawableRes.emo_delete);
		} else if (n < 0) {
			image.setImageResource(DrawableRes.emo_blank);
		} else {
			image.setImageDrawable(EmotionSpanFactory.getDrawable(context, EmotionSpanFactory.getText(n)));
		}
		return convertView;
	}
}
