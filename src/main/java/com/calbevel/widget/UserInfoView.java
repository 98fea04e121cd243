/*
 * A profile header that inflates user_info_view and fills it from an AccountInfo. onFinishInflate
 * looks up the child views; setUserInfo then stores the account, checks whether it is the current
 * user's, and sets visibility, texts and buttons for user_type 0, 1 or 2. The package-visible
 * fields and the follow, unfollow and dialog methods serve UserInfoClickListener and the list
 * listeners, which act on the account last passed in.
 */
package com.calbevel.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.DoFollowData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.dialog.ConfirmDialog;

public class UserInfoView extends LinearLayout {

	private TextView titleText;

	private TextView hospitalText;

	private TextView fieldText;

	private TextView resumeText;

	private TextView fansCountText;

	private TextView followCountText;

	/**
	 * These buttons are package-visible so the click listener can compare the clicked view with
	 * them; their labels decide what a click does.
	 */
	CommonBtn leftBtn;

	CommonBtn rightBtn;

	CommonBtn centerBtn;

	private ImageView headerImage;

	private ImageView vLabel;

	/**
	 * The account from the last setUserInfo call; null before that, and read by every listener at
	 * click time.
	 */
	AccountInfo accountInfo;

	private View topPlaceholder;

	private View bottomPlaceholder;

	private TextView idText;

	private View despView;

	private View fansLayout;

	private View followLayout;

	Context context;

	View infoLayout;

	private ConfirmDialog unfollowPopup;

	private boolean isSelf = false;

	private OnClickListener clickListener = new UserInfoClickListener(this);

	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.user_info_view, this, true);
	}

	final void showUnfollowDialog() {
		// The dialog is built on first use and then reused, so its message reflects the account
		// that was current at that first call.
		if (unfollowPopup == null) {
			final String msg;
			// user_type 0 and 2 both use the nick-name message; any other type uses real_name with
			// the second message.
			if (accountInfo.user_type == 0) {
				msg = getContext().getString(R.string.popup_unfollow_txt1, accountInfo.nick_name);
			} else if (accountInfo.user_type == 2) {
				msg = getContext().getString(R.string.popup_unfollow_txt1, accountInfo.nick_name);
			} else {
				msg = getContext().getString(R.string.popup_unfollow_txt2, accountInfo.real_name);
			}
			unfollowPopup = new ConfirmDialog(getContext(), new UserInfoCallbackImpl(this), msg,
					getContext().getString(R.string.cancel), getContext().getString(R.string.popup_unfollow_ok));

		}

		// The isShowing check stops repeated taps from showing the dialog twice.
		if (!unfollowPopup.isShowing()) {
			unfollowPopup.show(Gravity.CENTER);
		}

	}

	final void unfollow() {
		// The uid is sent as a string, and the reply goes to an UnfollowResponseListener bound to
		// this view.
		DoFollowData followData = new DoFollowData(String.valueOf(accountInfo.uid), (short) 1);
		ApiClient.getInstance().followUser(followData, new UnfollowResponseListener(this));
	}

	final void follow() {
		// Same request with opt 0, answered through a FollowResponseListener.
		DoFollowData followData = new DoFollowData(String.valueOf(accountInfo.uid), (short) 0);

		ApiClient.getInstance().followUser(followData, new FollowResponseListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// setUserInfo uses these views without null checks, so it relies on this lookup having
		// run.
		headerImage = (ImageView) findViewById(R.id.user_info_header);
		vLabel = (ImageView) findViewById(R.id.user_info_v_lable);
		idText = (TextView) findViewById(R.id.user_info_id);
		titleText = (TextView) findViewById(R.id.user_info_title);
		hospitalText = (TextView) findViewById(R.id.user_info_contract);
		fieldText = (TextView) findViewById(R.id.user_info_field);
		resumeText = (TextView) findViewById(R.id.user_info_resume);
		leftBtn = (CommonBtn) findViewById(R.id.user_info_btn_left);
		rightBtn = (CommonBtn) findViewById(R.id.user_info_btn_right);
		centerBtn = (CommonBtn) findViewById(R.id.user_info_btn_center);

		topPlaceholder = findViewById(R.id.user_info_top_place_holder);
		bottomPlaceholder = findViewById(R.id.user_info_bottom_place_holder);

		fansCountText = (TextView) findViewById(R.id.user_info_fans_count);
		followCountText = (TextView) findViewById(R.id.user_info_follow_count);

		despView = findViewById(R.id.user_info_desp);

		fansLayout = findViewById(R.id.user_info_fans_layout);
		followLayout = findViewById(R.id.user_info_follow_layout);

		infoLayout = findViewById(R.id.user_info_info);
	}

	/**
	 * Sets the user info.
	 *
	 * @param accountInfo
	 *            the new user info
	 */
	public void setUserInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
		// isSelf changes which buttons appear in the user_type 0 and 1 branches.
		isSelf = AccountManager.getInstance().isCurrentUid(accountInfo.uid);
		// Image loading failures are caught and printed, so the rest of the view is still filled.
		try {
			ImageLoader.getInstance().displayImage(headerImage, accountInfo.head, AppConfig.avatarLargeSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		leftBtn.setOnClickListener(clickListener);
		rightBtn.setOnClickListener(clickListener);
		centerBtn.setOnClickListener(clickListener);

		if (accountInfo.user_type == 1) { // doctor
			// The verified label is only ever hidden here, so when is_v is 1 it keeps the layout's
			// own visibility.
			if (accountInfo.doctor_info.is_v != 1) {
				vLabel.setVisibility(View.GONE);
			}
			idText.setVisibility(View.GONE);
			topPlaceholder.setVisibility(View.GONE);
			bottomPlaceholder.setVisibility(View.GONE);
			titleText.setText(this.accountInfo.doctor_info.title);

			// 医院和科系
            StringBuilder builder = new StringBuilder();
			// Hospital and department are joined by two spaces: "A" and "B" give "A  B", and an
			// empty hospital leaves the department with two leading spaces.
			if (!Util.isEmpty(this.accountInfo.doctor_info.hospital)) {
                builder.append(this.accountInfo.doctor_info.hospital);
			}
			if (!Util.isEmpty(this.accountInfo.doctor_info.department)) {
				builder.append("  ");
                builder.append(this.accountInfo.doctor_info.department);
			}

			hospitalText.setText(builder.toString());

			// 关注和粉丝数
			this.fansCountText.setText(String.valueOf(this.accountInfo.follower_num));
			this.followCountText.setText(String.valueOf(this.accountInfo.follow_num));
			this.fansLayout.setOnClickListener(new FollowerListClickListener(this));
			this.followLayout.setOnClickListener(new FollowingListClickListener(this));

			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.black));

			Spannable spannable;
			boolean hasDetail = false;
			String lable;
			if (!Util.isEmpty(this.accountInfo.doctor_info.field)) {
				hasDetail = true;
				lable = getResources().getString(R.string.doc_field);
				spannable = new SpannableStringBuilder(lable + " " + this.accountInfo.doctor_info.field);
				// Only the label portion gets the black color: a 4-character label colors offsets
				// 0 to 3, and the space and value keep the default color.
				spannable.setSpan(foregroundColorSpan, 0, lable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				fieldText.setText(spannable);
			} else {
				fieldText.setVisibility(View.GONE);
			}

			if (!Util.isEmpty(this.accountInfo.doctor_info.resume)) {
				hasDetail = true;
				lable = getResources().getString(R.string.doc_resume);
				spannable = new SpannableStringBuilder(lable + " " + this.accountInfo.doctor_info.resume);
				spannable.setSpan(foregroundColorSpan, 0, lable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				resumeText.setText(spannable);
			} else {
				resumeText.setVisibility(View.GONE);
			}

			// infoLayout is shown and clickable only when field or resume has text.
			if (hasDetail) {
				infoLayout.setVisibility(View.VISIBLE);
				infoLayout.setOnClickListener(clickListener);
			} else {
				infoLayout.setVisibility(View.GONE);
			}

			// The center button is always hidden here. For someone else's profile, the follow and
			// group buttons are set only when AppConfig.storedStatus is 0; otherwise they keep
			// whatever state they already had.
			if (isSelf) {
                centerBtn.setVisibility(View.GONE);
			} else if (AppConfig.storedStatus == 0) {
				centerBtn.setVisibility(View.GONE);
				if (!accountInfo.is_follow) {
					// Type 0 with the follow label and type 3 with the followed label are paired
					// the same way in every branch, and the click listener matches on these
					// labels.
					leftBtn.setType(0);
					leftBtn.setText(R.string.user_info_follow);
				} else {
					leftBtn.setType(3);
					leftBtn.setText(R.string.user_info_followed);
				}

				if (null != this.accountInfo.official_group_list) {
					rightBtn.setText(context.getString(R.string.offical_group_count,
							this.accountInfo.official_group_list.length));
				} else {
					// With no group list this shows a count of 0, which matches no label in the
					// click listener because its group string is null, so a click on it is only
					// logged.
					rightBtn.setText(context.getString(R.string.offical_group_count, 0));
				}
			}
		} else if (accountInfo.user_type == 0) { // user
			vLabel.setVisibility(View.GONE);
			despView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			// On the user's own profile, only the center edit button is shown; the click listener
			// maps its label to the personal info screen.
			if (isSelf) { // mine
				idText.setVisibility(View.VISIBLE);
				idText.setText(getResources().getString(R.string.user_info_uid_prefix, this.accountInfo.uid));
				leftBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
				centerBtn.setVisibility(View.VISIBLE);
				centerBtn.setText(R.string.edit_user_info_personal_info);
			} else {
				// For another user_type 0 account, the id line, follow button and chat button
				// appear only when AppConfig.storedStatus is 0.
				if (AppConfig.storedStatus == 0) {
					idText.setVisibility(View.VISIBLE);
					idText.setText(getResources().getString(R.string.user_info_uid_prefix, this.accountInfo.uid));

					centerBtn.setVisibility(View.GONE);
					leftBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setText(R.string.user_info_chat);
					if (!accountInfo.is_follow) {
						leftBtn.setType(0);
						leftBtn.setText(R.string.user_info_follow);
					} else {
						leftBtn.setType(3);
						leftBtn.setText(R.string.user_info_followed);
					}

				}
			}
		} else if (accountInfo.user_type == 2) { // shop
			// user_type 2 shows all three buttons regardless of isSelf or storedStatus: chat in
			// the center, follow on the left and the group count on the right.
			vLabel.setImageResource(R.drawable.organization_personal_v_large);

			centerBtn.setVisibility(View.VISIBLE);
			centerBtn.setText(R.string.user_info_chat);

			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			if (!accountInfo.is_follow) {
				leftBtn.setType(0);
				leftBtn.setText(R.string.user_info_follow);
			} else {
				leftBtn.setType(3);
				leftBtn.setText(R.string.user_info_followed);
			}

			if (null != this.accountInfo.official_group_list) {
				rightBtn.setText(context.getString(R.string.offical_group_count, this.accountInfo.official_group_list.length));
			} else {
				rightBtn.setText(context.getString(R.string.offical_group_count, 0));
			}

			despView.setVisibility(View.GONE);
			idText.setVisibility(View.VISIBLE);
			// The fans label is followed directly by follower_num, with no separator added.
			idText.setText(getResources().getString(R.string.fans) + this.accountInfo.follower_num);

			// The auth text reuses fieldText and hides resumeText. infoLayout becomes visible, but
			// this branch sets no click listener on it.
			if (!Util.isEmpty(this.accountInfo.auth_info)) {

				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(
						R.color.black));
				Spannable spannable;
				String lable;

				lable = getResources().getString(R.string.verify_info);
				spannable = new SpannableStringBuilder(lable + " " + this.accountInfo.auth_info);
				spannable.setSpan(foregroundColorSpan, 0, lable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				fieldText.setText(spannable);
				resumeText.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);
			} else {
				infoLayout.setVisibility(View.GONE);
			}
		}

	}
}
