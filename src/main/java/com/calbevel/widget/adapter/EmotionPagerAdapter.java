package com.calbevel.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calbevel.widget.emotion.EmotionSelectListener;

/**
 * Six pages of the 89 emotions, two rows of eight cells each: fifteen emotions and the delete key
 * at the end; the last page fills its free cell with a blank.
 */
public class EmotionPagerAdapter extends PagerAdapter {

	static final int EMOTION_COUNT = 89;

	static final int PER_PAGE = 15;

	static final int COLUMNS = 8;

	private final Context context;

	final EmotionSelectListener listener;

	public EmotionPagerAdapter(Context context, EmotionSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return (EMOTION_COUNT + PER_PAGE - 1) / PER_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new EmotionGridAdapter(context, position));
		grid.setOnItemClickListener(new EmotionItemClickListener(this, position));
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
