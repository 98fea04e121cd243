package com.calbevel.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calbevel.widget.DrawableRes;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;

import java.util.List;

/**
 * Comment tags in flowing rows, each with how often it was given; the more often, the darker its
 * background (light, middle or dark, by thirds of the largest count).
 */
public class ScoreTagListView extends FlowLayout {

	public ScoreTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTags(List<ScoreTag> tags) {
		removeAllViews();
		int max = 1;
		for (ScoreTag tag : tags) {
			max = Math.max(max, tag.count);
		}
		for (ScoreTag tag : tags) {
			View view = View.inflate(getContext(), LayoutRes.score_tag_view, null);
			TextView text = (TextView)view.findViewById(IdRes.score_tag);
			text.setText(tag.text + " " + tag.count);
			if (tag.count * 3 > max * 2) {
				text.setBackgroundResource(DrawableRes.tag_bg_dark);
			} else if (tag.count * 3 > max) {
				text.setBackgroundResource(DrawableRes.tag_bg_middle);
			} else {
				text.setBackgroundResource(DrawableRes.tag_bg_light);
			}
			addView(view);
		}
	}
}
