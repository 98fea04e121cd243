/*
 * Binds consult comments to list rows, showing the nickname, the time, an optional message and
 * tags, and a five-star rating drawn with full and blank icons. getView reuses a cached holder
 * when a recycled row is passed in, then resets the optional fields before filling them from the
 * Comment.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetConsultComments.Comment;
import com.calbevel.patient.util.Util;

public class ConsultCommentAdapter extends BaseListAdapter {

	public ConsultCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ConsultCommentHolder holder = null;
		// No recycled row: inflate the item layout and keep its subviews in a holder stored as the
		// view's tag.
		if (view == null) {
			view = View.inflate(context, R.layout.list_item_consult_comment, null);
			holder = new ConsultCommentHolder(this);
			holder.nickText = (TextView) view.findViewById(R.id.item_comment_nick);
			holder.timeText = (TextView) view.findViewById(R.id.item_comment_time);
			holder.tagText = (TextView) view.findViewById(R.id.item_comment_tag);
			holder.messageText = (TextView) view.findViewById(R.id.item_comment_message);
			holder.star1 = (ImageView) view.findViewById(R.id.item_comment_star_1);
			holder.star2 = (ImageView) view.findViewById(R.id.item_comment_star_2);
			holder.star3 = (ImageView) view.findViewById(R.id.item_comment_star_3);
			holder.star4 = (ImageView) view.findViewById(R.id.item_comment_star_4);
			holder.star5 = (ImageView) view.findViewById(R.id.item_comment_star_5);
			view.setTag(holder);
		} else {
			holder = (ConsultCommentHolder) view.getTag();
		}
		Comment data = (Comment) getItem(position);

		holder.nickText.setText(data.getNickName());
		holder.timeText.setText(data.getTime());

		// Both optional fields are hidden first, so a recycled row never keeps the message or tags
		// of an earlier comment.
		holder.messageText.setVisibility(View.GONE);
		holder.tagText.setVisibility(View.GONE);

		if (data.hasMessage()) {
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setText(data.message);
		}
		// Tags come back as one string built with the context; an empty result leaves the tag line
		// hidden.
		String tags = data.getTags(context);
		if (!Util.isEmpty(tags)) {
			holder.tagText.setVisibility(View.VISIBLE);
			holder.tagText.setText(tags);
		}

		int star = data.getStar();
		// Each case fills the first star icons and blanks the rest, so a rating of 3 gives full,
		// full, full, blank, blank. A value outside 1 to 5 matches no case, and the icons keep
		// whatever the layout or a recycled row last set.
		switch (star) {
		case 1:
			holder.star1.setImageResource(R.drawable.star_full_s);
			holder.star2.setImageResource(R.drawable.star_blank_s);
			holder.star3.setImageResource(R.drawable.star_blank_s);
			holder.star4.setImageResource(R.drawable.star_blank_s);
			holder.star5.setImageResource(R.drawable.star_blank_s);
			break;
		case 2:
			holder.star1.setImageResource(R.drawable.star_full_s);
			holder.star2.setImageResource(R.drawable.star_full_s);
			holder.star3.setImageResource(R.drawable.star_blank_s);
			holder.star4.setImageResource(R.drawable.star_blank_s);
			holder.star5.setImageResource(R.drawable.star_blank_s);
			break;
		case 3:
			holder.star1.setImageResource(R.drawable.star_full_s);
			holder.star2.setImageResource(R.drawable.star_full_s);
			holder.star3.setImageResource(R.drawable.star_full_s);
			holder.star4.setImageResource(R.drawable.star_blank_s);
			holder.star5.setImageResource(R.drawable.star_blank_s);
			break;
		case 4:
			holder.star1.setImageResource(R.drawable.star_full_s);
			holder.star2.setImageResource(R.drawable.star_full_s);
			holder.star3.setImageResource(R.drawable.star_full_s);
			holder.star4.setImageResource(R.drawable.star_full_s);
			holder.star5.setImageResource(R.drawable.star_blank_s);
			break;
		case 5:
			holder.star1.setImageResource(R.drawable.star_full_s);
			holder.star2.setImageResource(R.drawable.star_full_s);
			holder.star3.setImageResource(R.drawable.star_full_s);
			holder.star4.setImageResource(R.drawable.star_full_s);
			holder.star5.setImageResource(R.drawable.star_full_s);
			break;
		}

		return view;
	}

}
