/*
 * List adapter that renders a user's tweets as article rows, reusing the article_item_view layout
 * and ArticleViewHolder. Each getView call either inflates a row and caches its subviews in a
 * holder stored as the view tag, or takes the holder back from a recycled row. It then fills that
 * holder from the TweetItemData at the position. The follow button from the shared layout is
 * hidden on every row here.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetPersonalTweetsData;
import com.calbevel.patient.util.Util;

public class PersonalTweetAdapter extends BaseListAdapter
{
    public PersonalTweetAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ArticleViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // subviews are looked up once.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.article_item_view, null);
            holder = new ArticleViewHolder(this);
            holder.followBtn = convertView.findViewById(R.id.article_follow_btn);
            holder.coverLayout = convertView.findViewById(R.id.arcitle_cover_layout);
            holder.title3 = (TextView) convertView.findViewById(R.id.article_title3);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.article_cover);
            holder.title1 = (TextView) convertView.findViewById(R.id.article_title1);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.article_logo);
            holder.title2 = (TextView) convertView.findViewById(R.id.article_title2);
            holder.briefView = (TextView) convertView.findViewById(R.id.article_brief);
            holder.followTxt = (TextView) convertView.findViewById(R.id.article_follow_txt);
            holder.timeView = (TextView) convertView.findViewById(R.id.article_time);
            holder.nameLayout = convertView.findViewById(R.id.article_name_layout);

            // Storing the holder as the tag lets later calls with this recycled row skip the
            // findViewById lookups.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ArticleViewHolder) convertView.getTag();
        }

        GetPersonalTweetsData.TweetItemData data = (GetPersonalTweetsData.TweetItemData) getItem(position);
        // Without a cover the whole cover block is hidden and the title goes in title3, which is
        // itself hidden when the title is empty.
        if (Util.isEmpty(data.cover))
        {
            holder.coverLayout.setVisibility(View.GONE);

            if (Util.isEmpty(data.title))
                holder.title3.setVisibility(View.GONE);
            else
            {
                holder.title3.setVisibility(View.VISIBLE);
                holder.title3.setText(data.title);
            }
        }
        else
        {
            // With a cover the title goes in title2 inside the cover block and title3 is hidden;
            // visibilities are set on each call because a recycled row still carries the previous
            // item's state.
            holder.title2.setText(data.title);
            holder.title3.setVisibility(View.GONE);
            holder.coverLayout.setVisibility(View.VISIBLE);
            // An image loading failure is ignored so the row still shows its text.
            try
            {
                com.calbevel.image.ImageLoader.getInstance().displayImage(holder.coverImage, data.cover,
                        com.calbevel.patient.AppConfig.IMAGE_TYPE_COVER, R.drawable.shape_default_img_200, false);
            }
            catch (Exception ex)
            {
            }
        }

        holder.title1.setText(data.author);

        // The timestamp is in seconds and is scaled to milliseconds, e.g. 1700 becomes 1700000;
        // multiplying by the long 1000L does the arithmetic in long, so large values do not wrap.
        holder.timeView.setText(Util.getFormatChatTime(context, data.time * 1000L));
        try
        {
            com.calbevel.image.ImageLoader.getInstance().displayImage(holder.logoImage, data.author_head,
                    com.calbevel.patient.AppConfig.IMAGE_TYPE_AVATAR, R.drawable.default_logo);
        }
        catch (Exception ex)
        {
        }

        holder.briefView.setText(data.brief);
        // Tweets in this list offer no follow action, so the button is hidden on every bind.
        holder.followBtn.setVisibility(View.GONE);

        return convertView;
    }
}
