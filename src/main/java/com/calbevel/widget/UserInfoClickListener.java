/*
 * Routes clicks inside a UserInfoView. A click on infoLayout for a user_type 1 account caches the
 * account and opens its detail screen. A click on any of the three buttons is dispatched by the
 * button's current label, compared against the localized strings for chat, follow, followed,
 * official groups and edit. Each match starts a screen or a follow action on the owner; anything
 * else is logged.
 */
package com.calbevel.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AccountDetailActivity;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.OfficalGroupListActivity;
import com.calbevel.patient.activity.PersonalInfoActivity;
import com.calbevel.patient.chat.AccountManager;

class UserInfoClickListener implements View.OnClickListener {

	final UserInfoView owner;

	UserInfoClickListener(UserInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.infoLayout && owner.accountInfo.user_type == 1) {//only in doctor view
			AccountManager.getInstance().setCachedAccountInfo(owner.accountInfo);
			Intent intent = new Intent(owner.getContext(), AccountDetailActivity.class);
			intent.putExtra("intent.account.uid", owner.accountInfo.uid);
			owner.getContext().startActivity(intent);
		} else if (v == owner.leftBtn || v == owner.rightBtn || v == owner.centerBtn) {

			final String chatBtnTxt;
            final String unfollowBtnTxt;
            final String followBtnTxt;
			final String editBtnTxt;
			String offcialGroup = null;

            chatBtnTxt = owner.context.getString(R.string.user_info_chat);
            followBtnTxt = owner.context.getString(R.string.user_info_follow);
            unfollowBtnTxt = owner.context.getString(R.string.user_info_followed);
			editBtnTxt = owner.context.getString(R.string.edit_user_info_personal_info);

            // offcialGroup stays null when there is no group list, and text.equals(null) is false,
            // so the groups branch cannot match then.
            if (null != owner.accountInfo.official_group_list) {
                offcialGroup = owner.context.getString(R.string.offical_group_count, owner.accountInfo.official_group_list.length);
            }

			// Dispatch depends on the labels that setUserInfo puts on the buttons; trim ignores
			// surrounding whitespace.
			String text = ((TextView) v).getText().toString().trim();

			if (text.equals(chatBtnTxt)) {//chat with each other
				Intent intent = new Intent(owner.context, ChatActivity.class);
				// The session id is the uid as a string, e.g. uid 1024 becomes "1024".
				intent.putExtra("intent.session.id", String.valueOf(owner.accountInfo.uid));
				intent.putExtra("intent.session.type", 0);
				intent.putExtra("intent.session.frominfo", "");
				owner.context.startActivity(intent);
			} else if (text.equals(followBtnTxt) || text.equals(unfollowBtnTxt)) {//follow
                // The action follows is_follow, not the label that was tapped. Unfollowing asks
                // for confirmation first; following is sent directly. UserInfoView's follow() and
                // unfollow() are named the other way round: unfollow() sends opt 1, which follows.
                if(owner.accountInfo.is_follow) { //unfollow
					owner.showUnfollowDialog();
                } else {
					owner.unfollow();
                }

			} else if(text.equals(offcialGroup)) {
				// The group array is handed over through a static setter before the activity
				// starts, not as an intent extra.
				OfficalGroupListActivity.setGroupItems(owner.accountInfo.official_group_list);
				owner.context.startActivity(new Intent(owner.context, OfficalGroupListActivity.class));
			} else if(text.equals(editBtnTxt)) {
				// The cast assumes the view's context is an Activity, so the slide-up transition
				// can be applied.
				owner.getContext().startActivity(new Intent(owner.getContext(), PersonalInfoActivity.class));
				((Activity) owner.getContext()).overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
			} else{
				Logger.e("UserInfoView", "ERROR: Wrong text content in mOnCliclListener.");
			}
		} else {
			Logger.e("UserInfoView", "Error user_type in mOnCliclListener");
		}
	}
}
