package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetDiscoveryData;

/**
 * A recommended group on the discovery page: its name above its member count.
 */
public class RecommendGroupView extends LinearLayout {

	private final TextView nameText;

	private final TextView memberText;

	public RecommendGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		nameText = new TextView(context);
		nameText.setTextColor(getResources().getColor(ColorRes.text_color_333333));
		nameText.setSingleLine(true);
		addView(nameText);
		memberText = new TextView(context);
		memberText.setTextColor(getResources().getColor(ColorRes.text_color_999999));
		addView(memberText);
	}

	public void setData(GetDiscoveryData.RecommendGroup group) {
		nameText.setText(group.name);
		memberText.setText(getResources().getString(R.string.group_members, group.member_num));
	}
}
