package com.calbevel.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.net.data.GetUserInfoListData;

/**
 * A recommended doctor: the user row of ListUserInfoView, made in code so that the view also
 * works when created with new, and as the root of recommend_doctor_item. A click opens the
 * doctor's profile.
 */
public class RecommendDoctorView extends FrameLayout {

	private final ListUserInfoView userView;

	public RecommendDoctorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		userView = new ListUserInfoView(context, null);
		addView(userView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(final GetUserInfoListData.UserInfoDataItem item) {
		userView.setData(item);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AccountInfoActivity.class);
				intent.putExtra("intent.account.uid", Long.parseLong(item.uid));
				getContext().startActivity(intent);
			}
		});
	}
}
