/*
 * Builds all three children in code, stacked and centred: a square picture sized by the px100
 * dimension, a one-line name cut with an ellipsis, and a member-count line. setData only sets the
 * two texts and reveals the picture; the picture stays the fixed group drawable.
 */
package com.calbevel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetDiscoveryData;

/**
 * A recommended group on the discovery page: the plain group picture (shown once a group is set)
 * above its name and member count.
 */
public class RecommendGroupView extends LinearLayout {

	private final ImageView headImage;

	private final TextView nameText;

	private final TextView memberText;

	public RecommendGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		headImage = new ImageView(context);
		headImage.setImageResource(R.drawable.group_header);
		// INVISIBLE rather than GONE keeps the picture's space, so the view's height does not
		// change when data arrives.
		headImage.setVisibility(INVISIBLE);
		int size = getResources().getDimensionPixelSize(R.dimen.px100);
		addView(headImage, new LayoutParams(size, size));
		nameText = new TextView(context);
		nameText.setTextColor(getResources().getColor(ColorRes.text_color_333333));
		nameText.setSingleLine(true);
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		addView(nameText);
		memberText = new TextView(context);
		memberText.setTextColor(getResources().getColor(ColorRes.text_color_999999));
		addView(memberText);
	}

	public void setData(GetDiscoveryData.RecommendGroup group) {
		headImage.setVisibility(VISIBLE);
		nameText.setText(group.name);
		// group_members is a format string filled with member_num.
		memberText.setText(getResources().getString(R.string.group_members, group.member_num));
	}
}
