/*
 * Binds recommended-article items to list rows and lets the user follow or unfollow an article's
 * author from a row. getView builds or reuses a view holder, then fills the title, cover, author,
 * time and brief, and styles the follow button from is_follow. Follow and unfollow both call
 * followUser with a DoFollowData whose flag is 1 or 0, and each passes this adapter and the uid to
 * its response listener. updateFollowState rewrites is_follow on every item for a uid and redraws
 * the list. showUnfollowDialog builds a confirm dialog whose action listener holds the uid.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.DoFollowData;
import com.calbevel.patient.net.data.GetRecommendArticleData.RecommendArticleItemData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.dialog.ConfirmDialog;

import java.util.List;

public class ArticleAdapter extends BaseListAdapter {

	/**
	 * Reused confirm dialog, replaced only when it is not showing, so an open dialog keeps the
	 * user it was built for.
	 */
	private ConfirmDialog followPopup;

	public ArticleAdapter(Context context) {
		super(context);
	}

	/**
	 * Switches the button between its followed look (light2 background, followed text, grey text,
	 * no icon) and its follow look (light background, follow text, icon at the left). setBounds
	 * must come first because setCompoundDrawables only draws drawables that already have bounds.
	 */
	private void applyFollowStyle(Context context, boolean isFollowed,
			View btnView, TextView textView) {
		if (isFollowed) {
			btnView.setBackgroundResource(R.drawable.common_btn_light2_bg);
			textView.setText(R.string.user_info_followed);
			textView.setTextColor(context.getResources().getColor(
					R.color.text_color_999999));
			textView.setCompoundDrawables(null, null, null, null);
		} else {
			btnView.setBackgroundResource(R.drawable.common_btn_light_bg);
			textView.setText(R.string.follow);
			textView.setTextColor(context.getResources().getColor(
					R.color.text_color_0096a0));
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.icon_follow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Sends a follow request with flag 1 for uid; the reply goes to FollowResponseListener, which
	 * holds this adapter and the uid.
	 */
	void follow(String uid) {
		ApiClient.getInstance().followUser(
				new DoFollowData(uid, (short) (1)),
				new FollowResponseListener(this, uid));
	}

	/**
	 * Sets is_follow to state on every item whose non-empty uid equals uid, so all rows by one
	 * author change together, then redraws the list. Items with an empty uid are skipped.
	 */
	void updateFollowState(String uid, int state) {
		for (RecommendArticleItemData item : (List<RecommendArticleItemData>) getItems()) {
			if (!Util.isEmpty(item.uid) && item.uid.equals(uid)) {
				item.is_follow = state;
			}
		}
		notifyDataSetChanged();
	}

	void showUnfollowDialog(String uid, String name) {
		// rebuild the dialog so it targets the user that was tapped
		if (followPopup == null || !followPopup.isShowing()) {
			followPopup = new ConfirmDialog(context, new ArticleActionListener(
					this, uid), context.getString(
					R.string.popup_unfollow_txt1, name),
					context.getString(R.string.cancel),
					context.getString(R.string.popup_unfollow_ok));
		}
		// If the dialog was already open, the check above kept it, so this tap shows nothing new.
		if (!followPopup.isShowing()){
			followPopup.show(Gravity.CENTER);
		}
	}

	/**
	 * Same request as follow, but with flag 0 and answered through UnfollowResponseListener.
	 */
	void unfollow(String uid) {
		ApiClient.getInstance().followUser(
				new DoFollowData(uid, (short) (0)),
				new UnfollowResponseListener(this, uid));
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ArticleViewHolder holder = null;
		// A null view means there is no recycled row: inflate the layout and cache its subviews in
		// a holder stored as the tag. Otherwise the tag's holder is reused.
		if (view == null) {
			view = View.inflate(context, R.layout.article_item_view, null);
			holder = new ArticleViewHolder(this);
			holder.followBtn = view.findViewById(R.id.article_follow_btn);
			holder.coverLayout = view.findViewById(R.id.arcitle_cover_layout);
			holder.title3 = (TextView) view.findViewById(R.id.article_title3);
			holder.coverImage = (ImageView) view.findViewById(R.id.article_cover);
			holder.title1 = (TextView) view.findViewById(R.id.article_title1);
			holder.logo = (ImageView) view.findViewById(R.id.article_logo);
			holder.title2 = (TextView) view.findViewById(R.id.article_title2);
			holder.brief = (TextView) view.findViewById(R.id.article_brief);
			holder.followText = (TextView) view.findViewById(R.id.article_follow_txt);
			holder.time = (TextView) view.findViewById(R.id.article_time);
			holder.nameLayout = view.findViewById(R.id.article_name_layout);
			view.setTag(holder);
		} else {
			holder = (ArticleViewHolder) view.getTag();
		}
		RecommendArticleItemData data = (RecommendArticleItemData) getItem(position);
		// With no cover, the cover block is hidden and the title goes to title3, which is hidden
		// too when the title is empty. With a cover, the title goes to title2 in the cover block
		// and title3 is hidden.
		if (Util.isEmpty(data.cover)) {
			holder.coverLayout.setVisibility(View.GONE);
			if (Util.isEmpty(data.title)) {
				holder.title3.setVisibility(View.GONE);
			} else {
				holder.title3.setVisibility(View.VISIBLE);
				holder.title3.setText(data.title);
			}
		} else {
			holder.title2.setText(data.title);
			holder.title3.setVisibility(View.GONE);
			holder.coverLayout.setVisibility(View.VISIBLE);
			// Exceptions from image loading are swallowed so the rest of the row still binds.
			try {
				ImageLoader.getInstance().displayImage(holder.coverImage,
						data.cover, AppConfig.avatarLargeSize,
						R.drawable.shape_default_img_200, false);
			} catch (Exception e) {
			}
		}
		holder.title1.setText(data.author);
		// time is treated as seconds and multiplied by 1000L, so 1500000000 becomes 1500000000000
		// ms in long arithmetic; with an int product it would overflow.
		holder.time.setText(Util.getFormatChatTime(context, data.time * 1000L));
		try {
			ImageLoader.getInstance().displayImage(holder.logo,
					data.author_head, AppConfig.avatarSmallSize,
					R.drawable.default_logo);
		} catch (Exception e) {
		}
		// Listeners are made on each bind so they capture this row's current item, not the one a
		// recycled view last showed.
		holder.nameLayout.setOnClickListener(new RecommendArticleClickListener(this, data));
		holder.logo.setOnClickListener(new ArticleUserClickListener(this, data));
		if (Util.isEmpty(data.brief)) {
			holder.brief.setVisibility(View.GONE);
		} else {
			holder.brief.setVisibility(View.VISIBLE);
			holder.brief.setText(data.brief);
		}
		// An is_follow of 1 gives the followed look; any other value gives the follow look.
		applyFollowStyle(context, data.is_follow == 1, holder.followBtn, holder.followText);
		// An item with no uid hides the button, but the style and click listener are still set.
		if (Util.isEmpty(data.uid)) {
			holder.followBtn.setVisibility(View.GONE);
		} else {
			holder.followBtn.setVisibility(View.VISIBLE);
		}
		holder.followBtn.setOnClickListener(new FollowClickListener(this, data));
		return view;
	}
}
