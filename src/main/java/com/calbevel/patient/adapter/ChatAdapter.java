/*
 * Feeds a list view with the messages of one chat conversation, building each row from a recycled
 * chat_item_view layout held in a ChatViewHolder. For each position, getView binds in a fixed
 * order: a time line, a centered notification line, an evaluation card, the message bubble, and
 * the type tag above the bubble. The bubble goes on the right when the sender id matches the
 * logged-in account and on the left otherwise. Each side then branches on the message type (text
 * or voice) and on the integer attribute "msg.content.type". Every bind first hides or resets
 * whatever a reused row may still show, so each branch only turns on its own views. Clicks go to
 * small listener classes that are built with this adapter and reach its context and its three
 * callback fields.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.MessageEncoder;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ChatBaseActivity;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;
import com.calbevel.patient.util.MsgUtil;
import com.calbevel.patient.util.Util;
import com.calbevel.patient.widget.VoicePlayer;
import com.calbevel.image.ImageLoader;
import com.calbevel.common.Logger;
import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.OnViewClickListener;
import com.calbevel.widget.SweetText;
import com.calbevel.widget.util.NumberFormatter;

public class ChatAdapter extends BaseAdapter
{
    /**
     * Source of every row. It stays null until setConversation runs; until then getCount reports
     * zero rows and getMessage returns null.
     */
    private EMConversation conversation;

    /**
     * Used to inflate rows and to read strings, colors and drawables. The voice bindings cast it
     * to Activity and to ChatBaseActivity, so it must be a ChatBaseActivity whenever a voice
     * message is shown.
     */
    Context context;

    /**
     * Cached from the context in the constructor and used for dimensions and formatted strings,
     * such as the voice bubble width and the calorie text.
     */
    private Resources resources;

    /**
     * This and the other two callback fields are package-private so the listener classes built
     * with this adapter can reach them. Each stays null until its setter is called.
     */
    ChatBgCallback itemListener = null;

    /**
     * One long-press listener is created per adapter and shared by the left and right text views
     * of every row; initViewHolder attaches it.
     */
    private OnViewClickListener textLongListener = new ChatBgClickListener(this);

    PositionCallback headListener = null;

    MessageCallback eventListener = null;

    /**
     * A single click listener is reused for every right-side avatar because it needs no per-row
     * data, unlike the left avatar, which gets a new listener built from the sender id.
     */
    private View.OnClickListener rightHeadClickListener = new AccountInfoClickListener(this);

    /**
     * Keeps the context and caches its Resources. The conversation is not set here, so the list
     * stays empty until setConversation is called.
     */
    public ChatAdapter(Context context)
    {
        this.context = context;
        resources = this.context.getResources();
    }

    /**
     * Builds the text for a shared-record bubble. chat_share_postfix is formatted with the text,
     * and the span from text.length() to the end is colored: bgType 0 (the left side) gets one
     * color and any other value (the right side passes 1) gets the other. For example, 5
     * characters of text and a formatted result of 12 characters color characters 5 through 11,
     * which covers only what follows the text when the format places the text first.
     */
    private SpannableStringBuilder buildShareText(String text, int bgType)
    {
        String postfix = context.getString(R.string.chat_share_postfix, text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(postfix);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(bgType == 0 ? R.color.text_color_01c0d1 : R.color.text_color_99f6fe)), text.length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Wraps a numeric uid in a click listener. Callers pass the result of NumberUtil.parseLong on
     * a uid string, both for account cards and for the left avatar.
     */
    private View.OnClickListener createAccountClickListener(final long uid)
    {
        return new AccountUidClickListener(this, uid);
    }

    /**
     * Builds the click listener for a hongbao bubble from the id read from "message.hongbao.id",
     * which is "" when that attribute is absent.
     */
    private View.OnClickListener createHongbaoClickListener(final String hongbaoId)
    {
        return new HongBaoClickListener(this, hongbaoId);
    }

    /**
     * Hands every article attribute to a BrowserLaunchListener. The listener takes URL directly
     * after articleId and before title, unlike this method's own parameter order, so a change to
     * either signature must keep the positions matched.
     */
    private View.OnClickListener createArticleClickListener(final String articleId, final String title, final String imageUrl, final String brief, final String URL, final String uId,
            final String uName)
    {
        return new BrowserLaunchListener(this, articleId, URL, title, imageUrl, brief, uId, uName);
    }

    private String getHongbaoMsg()
    {
        // Fallback text for a hongbao text message (content type 18) whose body is empty.
        return context.getString(R.string.get_hongbao_msg);
    }

    /**
     * Reads a string attribute and never returns null. A missing value or any exception from the
     * SDK yields "", and only a null result is logged. Callers therefore test for emptiness, and
     * an absent attribute cannot be told apart from an empty one.
     */
    private String getStringAttributeSafe(final EMMessage message, final String key)
    {
        String s = null;
        try
        {
            s = message.getStringAttribute(key);
            if (s == null)
            {
                Logger.e("ChatAdapter", "message.getStringAttribute(key) failed when key = " + key);
            }
        }
        catch (EaseMobException e)
        {
        }
        catch (Exception e)
        {
        }
        return s == null ? "" : s;
    }

    private void bindMessageTime(int position, ChatViewHolder holder, EMMessage message)
    {
        // Starts from 0 for the first row, so the first message's time counts as far from
        // "previous" and its time line is shown.
        long prevTime = 0;
        if (position > 0)
        {
            prevTime = conversation.getMessage(position - 1).getMsgTime();
        }
        long diff = message.getMsgTime() - prevTime;
        // Shows the time only when this message came more than three minutes (180000 ms) after the
        // one before it. Example: a previous message at 1000000 ms and this one at 1150000 ms give
        // a diff of 150000, so the time is hidden; at 1200000 ms the diff of 200000 shows it.
        if (diff > 3 * 60 * 1000)
        {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(Util.getFormatChatTime(context, message.getMsgTime()));
        }
        else
        {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every child view once per inflated row, so later binds need no further findViewById
     * calls. Both sides, the notification and the evaluation parts are all looked up because one
     * layout holds them together, and the bind methods pick which to show.
     */
    private void initViewHolder(View convertView, ChatViewHolder holder)
    {
        holder.body = convertView.findViewById(R.id.chat_item_body);
        holder.notification = (TextView) convertView.findViewById(R.id.chat_item_notification);
        holder.leftMessageType = (TextView) convertView.findViewById(R.id.chat_item_left_message_type);
        holder.rightMessageType = (TextView) convertView.findViewById(R.id.chat_item_right_message_type);
        holder.leftLayout = (ViewGroup) convertView.findViewById(R.id.chat_item_left_layout);
        holder.rightLayout = (ViewGroup) convertView.findViewById(R.id.chat_item_right_layout);
        holder.leftHead = (ImageView) convertView.findViewById(R.id.chat_item_left_head);
        holder.rightHead = (ImageView) convertView.findViewById(R.id.chat_item_right_head);
        holder.leftText = (SweetText) convertView.findViewById(R.id.chat_item_left_txt);
        holder.rightText = (SweetText) convertView.findViewById(R.id.chat_item_right_txt);
        holder.leftMsgBody = (ChatBgLayout) convertView.findViewById(R.id.chat_item_left_msg_body);
        holder.rightMsgBody = (ChatBgLayout) convertView.findViewById(R.id.chat_item_right_msg_body);
        holder.leftTitle = convertView.findViewById(R.id.chat_item_left_title);
        holder.leftTitleHolder = convertView.findViewById(R.id.chat_item_left_title_holder);
        holder.leftName = (TextView) convertView.findViewById(R.id.chat_item_left_name);
        holder.leftDocInfo = convertView.findViewById(R.id.chat_item_left_doc_info);
        holder.leftDocTitle = (TextView) convertView.findViewById(R.id.chat_item_left_doc_title);
        holder.timeText = (TextView) convertView.findViewById(R.id.chat_item_time_txt);
        holder.leftAudio = convertView.findViewById(R.id.chat_item_left_audio);
        holder.leftAudioText = (TextView) convertView.findViewById(R.id.chat_item_left_audio_txt);
        holder.rightAudio = convertView.findViewById(R.id.chat_item_right_audio);
        holder.rightAudioText = (TextView) convertView.findViewById(R.id.chat_item_right_audio_txt);
        holder.rightHint = (ImageView) convertView.findViewById(R.id.chat_item_right_hint);
        holder.rightHintLoading = (ProgressBar) convertView.findViewById(R.id.chat_item_right_hint_loading);
        holder.leftAudioIcon = (ImageView) convertView.findViewById(R.id.chat_item_left_audio_icon);
        holder.rightAudioIcon = (ImageView) convertView.findViewById(R.id.chat_item_right_audio_icon);
        holder.leftVoiceUnread = (ImageView) convertView.findViewById(R.id.chat_item_left_voice_unread_icon);
        holder.leftHongbao = convertView.findViewById(R.id.chat_item_left_hongbao);
        holder.rightHongbao = convertView.findViewById(R.id.chat_item_right_hongbao);
        holder.leftAccountCard = convertView.findViewById(R.id.chat_item_left_account_card);
        holder.leftAccountHeader = (ImageView) convertView.findViewById(R.id.left_account_card_header);
        holder.leftAccountDocInfo = convertView.findViewById(R.id.left_account_card_doc_info);
        holder.leftAccountPatientName = (TextView) convertView.findViewById(R.id.left_account_card_patient_name);
        holder.leftAccountDocName = (TextView) convertView.findViewById(R.id.left_account_card_doc_name);
        holder.leftAccountDocContract = (TextView) convertView.findViewById(R.id.left_account_card_doc_contract);
        holder.leftAccountDocBrief = (TextView) convertView.findViewById(R.id.left_account_card_doc_briefinfo);
        holder.leftAccountDocTitle = (TextView) convertView.findViewById(R.id.left_account_card_doc_title);
        holder.leftAccountOrgInfo = convertView.findViewById(R.id.left_account_card_org_info);
        holder.leftAccountOrgName = (TextView) convertView.findViewById(R.id.left_account_card_org_name);
        holder.leftAccountOrgBrief = (TextView) convertView.findViewById(R.id.left_account_card_org_briefinfo);
        holder.rightAccountCard = convertView.findViewById(R.id.chat_item_right_account_card);
        holder.rightAccountHeader = (ImageView) convertView.findViewById(R.id.right_account_card_header);
        holder.rightAccountDocInfo = convertView.findViewById(R.id.right_account_card_doc_info);
        holder.rightAccountPatientName = (TextView) convertView.findViewById(R.id.right_account_card_patient_name);
        holder.rightAccountDocName = (TextView) convertView.findViewById(R.id.right_account_card_doc_name);
        holder.rightAccountDocContract = (TextView) convertView.findViewById(R.id.right_account_card_doc_contract);
        holder.rightAccountDocBrief = (TextView) convertView.findViewById(R.id.right_account_card_doc_briefinfo);
        holder.rightAccountDocTitle = (TextView) convertView.findViewById(R.id.right_account_card_doc_title);
        holder.rightAccountOrgInfo = convertView.findViewById(R.id.right_account_card_org_info);
        holder.rightAccountOrgName = (TextView) convertView.findViewById(R.id.right_account_card_org_name);
        holder.rightAccountOrgBrief = (TextView) convertView.findViewById(R.id.right_account_card_org_briefinfo);
        holder.leftArticleImage = (ImageView) convertView.findViewById(R.id.left_share_article_image);
        holder.rightArticleImage = (ImageView) convertView.findViewById(R.id.right_share_article_image);
        holder.leftArticleTitle = (TextView) convertView.findViewById(R.id.left_share_article_title);
        holder.rightArticleTitle = (TextView) convertView.findViewById(R.id.right_share_article_title);
        holder.leftArticleBrief = (TextView) convertView.findViewById(R.id.left_share_article_brief);
        holder.rightArticleBrief = (TextView) convertView.findViewById(R.id.right_share_article_brief);
        holder.leftArticle = convertView.findViewById(R.id.chat_item_left_share_article);
        holder.rightArticle = convertView.findViewById(R.id.chat_item_right_share_article);
        holder.leftBloodPressure = convertView.findViewById(R.id.chat_item_left_share_blood_pressure);
        holder.leftBloodPressureText = (SweetText) convertView.findViewById(R.id.chat_item_left_share_blood_pressure_txt);
        holder.leftBloodPressureTime = (TextView) convertView.findViewById(R.id.left_share_blood_pressure_time);
        holder.leftBloodPressureStar = (TextView) convertView.findViewById(R.id.left_share_blood_pressure_star);
        holder.leftBloodPressureRecord = (TextView) convertView.findViewById(R.id.left_share_blood_pressure_record);
        holder.rightDiet = convertView.findViewById(R.id.chat_item_right_share_diet);
        holder.rightDietImage = (ImageView) convertView.findViewById(R.id.right_share_diet_image);
        holder.rightDietMeal = (TextView) convertView.findViewById(R.id.right_share_diet_meal);
        holder.rightDietHeatLabel = (TextView) convertView.findViewById(R.id.right_share_diet_heat_label);
        holder.rightDietHeat = (TextView) convertView.findViewById(R.id.right_share_diet_heat);
        holder.rightDietWord = (TextView) convertView.findViewById(R.id.right_share_diet_word);
        holder.rightDietTime = (TextView) convertView.findViewById(R.id.right_share_diet_time);
        holder.leftDiet = convertView.findViewById(R.id.chat_item_left_share_diet);
        holder.leftDietImage = (ImageView) convertView.findViewById(R.id.left_share_diet_image);
        holder.leftDietMeal = (TextView) convertView.findViewById(R.id.left_share_diet_meal);
        holder.leftDietHeatLabel = (TextView) convertView.findViewById(R.id.left_share_diet_heat_label);
        holder.leftDietHeat = (TextView) convertView.findViewById(R.id.left_share_diet_heat);
        holder.leftDietWord = (TextView) convertView.findViewById(R.id.left_share_diet_word);
        holder.leftDietTime = (TextView) convertView.findViewById(R.id.left_share_diet_time);
        holder.leftDietStar = (TextView) convertView.findViewById(R.id.left_share_diet_star);
        holder.leftDietRecord = (TextView) convertView.findViewById(R.id.left_share_diet_record);
        holder.evaluateLayout = convertView.findViewById(R.id.chat_item_evaluate_layout);
        holder.evaluateGradeWord = (TextView) convertView.findViewById(R.id.chat_item_evaluate_grade_word);
        holder.evaluateCloseHint = (TextView) convertView.findViewById(R.id.chat_item_evaluate_close_hint);
        holder.star1 = (ImageView) convertView.findViewById(R.id.chat_item_evaluate_star_1);
        holder.star2 = (ImageView) convertView.findViewById(R.id.chat_item_evaluate_star_2);
        holder.star3 = (ImageView) convertView.findViewById(R.id.chat_item_evaluate_star_3);
        holder.star4 = (ImageView) convertView.findViewById(R.id.chat_item_evaluate_star_4);
        holder.star5 = (ImageView) convertView.findViewById(R.id.chat_item_evaluate_star_5);
        holder.leftDocV = (ImageView) convertView.findViewById(R.id.chat_item_left_doc_v);
        holder.leftAccountDocV = convertView.findViewById(R.id.left_account_card_doc_v);
        holder.rightAccountDocV = convertView.findViewById(R.id.right_account_card_doc_v);

        // Marks each SweetText with its side (1 for left, 2 for right) and tags it with its own
        // bubble layout. The shared long-press listener then receives a text view that carries
        // both its side and the bubble around it.
        holder.leftText.setPosition(1);
        holder.rightText.setPosition(2);
        holder.leftText.setTag(holder.leftMsgBody);
        holder.rightText.setTag(holder.rightMsgBody);

        holder.leftText.setTextLongListener(textLongListener);
        holder.rightText.setTextLongListener(textLongListener);
    }

    /**
     * Picks the avatar URL. The logged-in user's own head comes from AccountManager's account
     * info, and every other uid uses the URL cached in UserInfoCache. Both load at
     * avatarLargeSize.
     */
    private void loadAvatar(ImageView head, String uidString)
    {
        int headSize = AppConfig.avatarLargeSize;
        if (AccountManager.getInstance().isCurrentUidString(uidString))
        {
            ImageLoader.getInstance().displayImage(head, AccountManager.getInstance().getAccountInfo().head, headSize);
        }
        else
        {
            ImageLoader.getInstance().displayImage(head, UserInfoCache.getInstance().getHeadUrl(uidString), headSize);
        }
    }

    /**
     * Brings a recycled row back to a blank state before binding: the body and both sides are
     * hidden, and both bubble backgrounds are restored. The restore undoes setBGType(1), which a
     * previous hongbao message may have left on the bubble.
     */
    private void resetItemViews(ChatViewHolder holder)
    {
        holder.body.setVisibility(View.GONE);
        holder.leftLayout.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);

        holder.leftMsgBody.restoreBackground();
        holder.rightMsgBody.restoreBackground();

        resetLeftViews(holder);
        resetRightViews(holder);
    }

    /**
     * Binds the small tag above the bubble. The listener, background, text color and drawables are
     * cleared first because a recycled row may still carry the article styling. Content types 3, 4
     * and 5 show a fixed label, 20 shows the article label, and any other value hides both tags.
     */
    private void bindMessageTypeTag(ChatViewHolder holder, EMMessage message)
    {
        holder.leftMessageType.setOnClickListener(null);
        holder.leftMessageType.setBackgroundResource(R.drawable.chat_item_notification_bg);
        holder.leftMessageType.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        holder.leftMessageType.setCompoundDrawables(null, null, null, null);
        holder.rightMessageType.setOnClickListener(null);
        holder.rightMessageType.setBackgroundResource(R.drawable.chat_item_notification_bg);
        holder.rightMessageType.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        holder.rightMessageType.setCompoundDrawables(null, null, null, null);

        // getIntAttributeSafe returns 0 for a missing attribute, and 0 falls to the final branch,
        // so plain text has no tag.
        int msgType = getIntAttributeSafe(message, "msg.content.type");
        if (msgType == 3)
        {
            holder.leftMessageType.setText(context.getString(R.string.chat_type_account));
            holder.rightMessageType.setText(context.getString(R.string.chat_type_account));
            holder.leftMessageType.setVisibility(View.VISIBLE);
            holder.rightMessageType.setVisibility(View.VISIBLE);
        }
        else if (msgType == 4)
        {
            holder.leftMessageType.setText(context.getString(R.string.chat_type_diet));
            holder.rightMessageType.setText(context.getString(R.string.chat_type_diet));
            holder.leftMessageType.setVisibility(View.VISIBLE);
            holder.rightMessageType.setVisibility(View.VISIBLE);
        }
        else if (msgType == 20)
        {
            String uid = getStringAttributeSafe(message, "message.article.uid");
            String uname = getStringAttributeSafe(message, "message.article.name");
            holder.leftMessageType.setVisibility(View.VISIBLE);
            holder.rightMessageType.setVisibility(View.VISIBLE);
            holder.leftMessageType.setText(R.string.chat_type_article);
            holder.rightMessageType.setText(R.string.chat_type_article);
            // For an article that names both a publisher uid and name, the fixed label is replaced
            // by that name with a badge on its right and a click that opens that account. If
            // either value is empty, the fixed article label stays.
            if (!Util.isEmpty(uid) && !Util.isEmpty(uname))
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.organization_v);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // left
                holder.leftMessageType.setTextColor(context.getResources().getColor(R.color.text_color_0096a0));
                holder.leftMessageType.setBackgroundResource(R.drawable.chat_item_article_tag_bg);
                holder.leftMessageType.setCompoundDrawables(null, null, drawable, null);
                holder.leftMessageType.setCompoundDrawablePadding(10);
                holder.leftMessageType.setText(uname);
                // The two sides use different listener classes for the same uid.
                holder.leftMessageType.setOnClickListener(new OpenAccountClickListener(this, uid));
                holder.leftMessageType.setPadding(20, 5, 20, 5);
                // right
                holder.rightMessageType.setTextColor(context.getResources().getColor(R.color.text_color_0096a0));
                holder.rightMessageType.setBackgroundResource(R.drawable.chat_item_article_tag_bg);
                holder.rightMessageType.setCompoundDrawables(null, null, drawable, null);
                holder.rightMessageType.setCompoundDrawablePadding(10);
                holder.rightMessageType.setText(uname);
                holder.rightMessageType.setOnClickListener(new OpenAccountAltClickListener(this, uid));
                holder.rightMessageType.setPadding(20, 5, 20, 5);
            }
        }
        else if (msgType == 5)
        {
            holder.leftMessageType.setText(context.getString(R.string.chat_type_blood_pressure));
            holder.rightMessageType.setText(context.getString(R.string.chat_type_blood_pressure));
            holder.leftMessageType.setVisibility(View.VISIBLE);
            holder.rightMessageType.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.leftMessageType.setVisibility(View.GONE);
            holder.rightMessageType.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the left bubble of a TXT message from someone else. The content type picks exactly one
     * view, and any value without a branch shows the unknown-message string. The body is cast to
     * TextMessageBody, so this is only called for TXT messages.
     */
    private void bindLeftMessage(ChatViewHolder holder, EMMessage message, int contentType)
    {
        Logger.e("ChatAdapter", "showLeftTextMessage contentType: " + contentType);

        TextMessageBody textBody = (TextMessageBody) message.getBody();
        String content = textBody.getMessage();
        if (contentType == 1)
        {
            holder.leftBloodPressure.setVisibility(View.VISIBLE);
            holder.leftBloodPressureText.setText(content);
            // Here the record time comes as a string attribute with a null default and is parsed
            // to a long. It is formatted directly, unlike the int times of types 4 and 5, which
            // first pass through DateUtil.toMillis.
            String time = message.getStringAttribute("share.fingerblood.time", null);
            long timeLong = NumberUtil.parseLong(time);
            holder.leftBloodPressureTime.setText(DateUtil.format(timeLong, "yyyy年MM月dd日 HH:mm"));
            holder.leftBloodPressureStar.setOnClickListener(new ChatMessageClickListener(this, message));
            holder.leftBloodPressureRecord.setOnClickListener(new HomeTabClickListener(this));
        }
        else if (contentType == 2)
        {
            holder.leftText.setVisibility(View.VISIBLE);
            holder.leftText.setText(buildShareText(content, 0));
            // The click to the detail record is attached only if "share.cgm.id" reads as an int.
            // Otherwise the text keeps the null listener set by resetLeftViews.
            try
            {
                final int recordId = message.getIntAttribute("share.cgm.id");
                holder.leftText.setTextListener(new CgmDetailClickListener(this, recordId));
            }
            catch (final EaseMobException e)
            {
            }
        }
        else if (contentType == 3)
        {
            holder.leftAccountCard.setVisibility(View.VISIBLE);
            // The uid is needed in two forms: the string looks up the cached user info and avatar,
            // and its long value is what the card's click listener takes.
            String uidString = getStringAttributeSafe(message, "share.account.id");
            long uidLong = NumberUtil.parseLong(uidString);
            holder.leftAccountCard.setOnClickListener(createAccountClickListener(uidLong));
            bindLeftUserCard(holder, message, uidString);
        }
        else if (contentType == 20)
        {
            holder.leftArticle.setVisibility(View.VISIBLE);
            String articleId = getStringAttributeSafe(message, "message.article.tid");
            String title = getStringAttributeSafe(message, "message.article.title");
            String imageUrl = getStringAttributeSafe(message, "message.article.pic");
            String brief = getStringAttributeSafe(message, "message.article.abstract");
            String URL = getStringAttributeSafe(message, "message.article.url");
            String uId = getStringAttributeSafe(message, "message.article.uid");
            String uName = getStringAttributeSafe(message, "message.article.name");
            holder.leftArticleTitle.setText(title);
            holder.leftArticleBrief.setText(brief);
            // getStringAttributeSafe never returns null, so the length test decides: an empty or
            // missing picture URL hides the image instead of loading nothing.
            if (imageUrl != null && imageUrl.length() > 0)
            {
                holder.leftArticleImage.setVisibility(View.VISIBLE);
                int headSize = AppConfig.avatarSmallSize;
                ImageLoader.getInstance().displayImage(holder.leftArticleImage, imageUrl, headSize, R.drawable.shape_default_img_200, false);
            }
            else
            {
                holder.leftArticleImage.setVisibility(View.GONE);
            }
            holder.leftArticle.setOnClickListener(createArticleClickListener(articleId, title, imageUrl, brief, URL, uId, uName));
        }
        else if (contentType == 4)
        {
            holder.leftDiet.setVisibility(View.VISIBLE);
            String meal = getStringAttributeSafe(message, "message.diet.meal");
            int time = getIntAttributeSafe(message, "message.diet.time");
            String word = getStringAttributeSafe(message, "message.diet.word");
            String image = getStringAttributeSafe(message, "message.diet.img");
            int calories = getIntAttributeSafe(message, "message.diet.calories");
            holder.leftDietMeal.setText(meal);
            // Only a positive calorie count shows the heat label and value. A missing attribute
            // reads as 0 and hides both. For example, 350 is shown through the heat_unit_format
            // string.
            if (calories > 0)
            {
                holder.leftDietHeat.setVisibility(View.VISIBLE);
                holder.leftDietHeatLabel.setVisibility(View.VISIBLE);
                holder.leftDietHeat.setText(resources.getString(R.string.heat_unit_format, calories));
            }
            else
            {
                holder.leftDietHeat.setVisibility(View.GONE);
                holder.leftDietHeatLabel.setVisibility(View.GONE);
            }
            // A missing "message.diet.time" reads as 0 and is still converted and formatted.
            holder.leftDietTime.setText(DateUtil.format(DateUtil.toMillis(time), "yyyy年MM月dd日 HH:mm"));
            holder.leftDietWord.setText(word);

            holder.leftDietStar.setOnClickListener(new ChatMessageDetailClickListener(this, message));
            holder.leftDietRecord.setOnClickListener(new DietHistoryClickListener(this));
            // With an image, tapping anywhere on the diet card opens it. Without one, the card's
            // listener is set to null so a recycled row does not keep the previous message's image
            // click.
            if (image != null && !image.isEmpty())
            {
                holder.leftDietImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(holder.leftDietImage, image, AppConfig.avatarSmallSize, R.drawable.shape_default_img_200, false);
                holder.leftDiet.setOnClickListener(new ChatLeftDietImageClickListener(this, image));
            }
            else
            {
                holder.leftDietImage.setVisibility(View.GONE);
                holder.leftDiet.setOnClickListener(null);
            }
        }
        else if (contentType == 5)
        {
            holder.leftBloodPressure.setVisibility(View.VISIBLE);
            holder.leftBloodPressureText.setText(content);
            // An absent blood pressure time defaults to 0 and is converted and formatted like the
            // diet time.
            int time = message.getIntAttribute("message.blood.pressure.time", 0);
            holder.leftBloodPressureTime.setText(DateUtil.format(DateUtil.toMillis(time), "yyyy年MM月dd日 HH:mm"));
            holder.leftBloodPressureStar.setOnClickListener(new MessageClickListener(this, message));
            holder.leftBloodPressureRecord.setOnClickListener(new BloodPressureHistoryClickListener(this));
        }
        else if (contentType == 17)
        {
            String hongbaoId = getStringAttributeSafe(message, "message.hongbao.id");
            // Switches this bubble's background to type 1. resetItemViews restores it at the start
            // of the next bind of this row.
            holder.leftMsgBody.setBGType(1);
            holder.leftHongbao.setVisibility(View.VISIBLE);
            holder.leftHongbao.setOnClickListener(createHongbaoClickListener(hongbaoId));
        }
        else if (contentType == 18)
        {
            holder.leftText.setVisibility(View.VISIBLE);
            // An empty hongbao text falls back to the get_hongbao_msg string.
            holder.leftText.setText(Util.isEmpty(content) ? getHongbaoMsg() : content);
        }
        else if (contentType == 15)
        {
            holder.leftText.setVisibility(View.VISIBLE);
            // Content type 15 is set through setTextInfo without a URL listener, while type 0 adds
            // one.
            holder.leftText.setTextInfo(content);
        }
        else if (contentType == 0)
        {
            holder.leftText.setVisibility(View.VISIBLE);
            // Empty plain text clears the view. Otherwise the URL click listener is attached
            // before setTextInfo sets the text.
            if (Util.isEmpty(content))
            {
                holder.leftText.setText(null);
            }
            else
            {
                final BrowserLinkListener l = new BrowserLinkListener(this);
                holder.leftText.setUrlClickListener(l);
                holder.leftText.setTextInfo(content);
            }
        }
        else
        {
            holder.leftText.setVisibility(View.VISIBLE);
            holder.leftText.setText(R.string.chat_unknown_msg);
        }
    }

    /**
     * Fills the left account card for uidString. With cached info, user_type 1, 0 and 2 show the
     * doctor, patient-name and organization sections respectively, and any other user_type changes
     * no section. Without cached info, a fetch is started and a name is built from the message's
     * own attributes.
     */
    private void bindLeftUserCard(ChatViewHolder holder, EMMessage message, final String uidString)
    {
        loadAvatar(holder.leftAccountHeader, uidString);
        UserInfoDataItem info = UserInfoCache.getInstance().getUserInfo(uidString);
        if (info != null)
        {
            if (info.user_type == 1)
            {
                holder.leftAccountOrgInfo.setVisibility(View.GONE);
                holder.leftAccountPatientName.setVisibility(View.GONE);
                holder.leftAccountDocInfo.setVisibility(View.VISIBLE);
                holder.leftAccountDocName.setText(info.real_name);
                holder.leftAccountDocTitle.setText(info.title);
                // Hospital and department are joined with a single space into one line.
                holder.leftAccountDocContract.setText(info.hospital + " " + info.department);
                holder.leftAccountDocBrief.setText(info.field);
                // The verified badge shows only when is_v is exactly 1.
                if (info.is_v == 1)
                {
                    holder.leftAccountDocV.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.leftAccountDocV.setVisibility(View.GONE);
                }
            }
            else if (info.user_type == 0)
            {
                holder.leftAccountOrgInfo.setVisibility(View.GONE);
                holder.leftAccountDocInfo.setVisibility(View.GONE);
                holder.leftAccountPatientName.setVisibility(View.VISIBLE);
                holder.leftAccountPatientName.setText(info.nick_name);
            }
            else if (info.user_type == 2)
            {
                holder.leftAccountPatientName.setVisibility(View.GONE);
                holder.leftAccountDocInfo.setVisibility(View.GONE);
                holder.leftAccountOrgInfo.setVisibility(View.VISIBLE);
                holder.leftAccountOrgName.setText(info.nick_name);
                // The organization brief prefers auth_info and falls back to desp only when
                // auth_info is null.
                holder.leftAccountOrgBrief.setText(info.auth_info != null ? info.auth_info : info.desp);
            }
        }
        else
        {
            // userInfo not cached, request it
            UserInfoCache.getInstance().fetchUserInfo(uidString);

            holder.leftAccountDocInfo.setVisibility(View.GONE);
            holder.leftAccountOrgInfo.setVisibility(View.GONE);
            holder.leftAccountPatientName.setVisibility(View.VISIBLE);
            // If reading either attribute throws, the catch leaves the name text as it was.
            try
            {
                final String nick = message.getStringAttribute("nick_name");
                final String realName = message.getStringAttribute("real_name");
                // Fallback name order: both present gives "real(nick)", for example "Li(lee)";
                // only the real name gives it alone; only the nickname gives "(nick)"; neither
                // gives the raw uid string.
                if (!NumberFormatter.isEmpty(realName) && !NumberFormatter.isEmpty(nick))
                {
                    holder.leftAccountPatientName.setText(realName + "(" + nick + ")");
                }
                else if (!NumberFormatter.isEmpty(realName))
                {
                    holder.leftAccountPatientName.setText(realName);
                }
                else if (!NumberFormatter.isEmpty(nick))
                {
                    holder.leftAccountPatientName.setText("(" + nick + ")");
                }
                else
                {
                    holder.leftAccountPatientName.setText(uidString);
                }
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * Decides whether a message gets a bubble. It returns false for TXT messages with content type
     * 10, 12, 13, 16 or 30, which bindNotification or bindEvaluate show instead, and for unknown
     * types from a non-null sender, which bindNotification shows as an unknown line. Everything
     * else, including voice messages, gets a bubble.
     */
    private boolean shouldShowMessage(EMMessage.Type type, int contentType, EMMessage message)
    {
        return !((type == EMMessage.Type.TXT && (contentType == 10 || contentType == 16 || contentType == 12
                || contentType == 13 || contentType == 30)) || (MsgUtil.isUnKnownType(contentType) && message
                .getFrom() != null));
    }

    /**
     * Reads an int attribute. Absence or any failure gives 0, which callers cannot tell from a
     * real 0, so a TXT message without "msg.content.type" is bound as content type 0, the
     * plain-text branch.
     */
    private int getIntAttributeSafe(final EMMessage message, final String key)
    {
        int i = 0;
        try
        {
            i = message.getIntAttribute(key);
        }
        catch (final EaseMobException e)
        {
        }
        catch (final Exception e)
        {
        }
        return i;
    }

    /**
     * Maps a star count to a grade word: star n returns entry n-1 of evaluate_grade_word. For
     * example, with five entries, star 3 returns index 2. Star 0, a negative count or one beyond
     * the array length returns "".
     */
    private String getEvaluateGradeWord(int star)
    {
        String[] grades = context.getResources().getStringArray(R.array.evaluate_grade_word);
        if (grades != null && star <= grades.length && star >= 1)
        {
            return grades[star - 1];
        }
        else
        {
            return "";
        }
    }

    /**
     * Fills the right bubble for the user's own TXT message. It follows the left binding with some
     * differences: type 1 shows plain text with a finger-blood click, type 5 shows only the text,
     * type 17 adds no click listener, and types 0 and 15 use different listeners.
     */
    private void bindRightMessage(int contentType, ChatViewHolder holder, EMMessage message)
    {
        Logger.e("ChatAdapter", "showRightTextMessage contentType: " + contentType);

        TextMessageBody textBody = (TextMessageBody) message.getBody();
        String content = textBody.getMessage();
        if (contentType == 1)
        {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(content);
            // The finger-blood click is attached only if both the time and uid attributes read
            // without an exception. Otherwise the text keeps the null listener from
            // resetRightViews.
            try
            {
                final String recordTime = message.getStringAttribute("share.fingerblood.time");
                final long timeLong = NumberUtil.parseLong(recordTime);
                final String recordUid = message.getStringAttribute("share.fingerblood.uid");
                holder.rightText.setTextListener(new FingerBloodClickListener(this, timeLong, recordUid));
            }
            catch (final Exception e)
            {
            }
        }
        else if (contentType == 2)
        {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(buildShareText(content, 1));
            try
            {
                final int recordId = message.getIntAttribute("share.cgm.id");
                holder.rightText.setTextListener(new RecordCgmClickListener(this, recordId));
            }
            catch (final Exception e)
            {
            }
        }
        else if (contentType == 3)
        {
            holder.rightAccountCard.setVisibility(View.VISIBLE);
            String uidString = getStringAttributeSafe(message, "share.account.id");
            long uidLong = NumberUtil.parseLong(uidString);
            holder.rightAccountCard.setOnClickListener(createAccountClickListener(uidLong));
            bindRightUserCard(holder, message, uidString);
        }
        else if (contentType == 20)
        {
            holder.rightArticle.setVisibility(View.VISIBLE);
            String articleId = getStringAttributeSafe(message, "message.article.tid");
            String title = getStringAttributeSafe(message, "message.article.title");
            String imageUrl = getStringAttributeSafe(message, "message.article.pic");
            String brief = getStringAttributeSafe(message, "message.article.abstract");
            String URL = getStringAttributeSafe(message, "message.article.url");
            String uId = getStringAttributeSafe(message, "message.article.uid");
            String uName = getStringAttributeSafe(message, "message.article.name");
            Logger.info("ChatAdapter", String.format("title=%s, imageUrl=%s, brief=%s", title, imageUrl, brief));
            holder.rightArticleTitle.setText(title);
            holder.rightArticleBrief.setText(brief);
            if (imageUrl != null && imageUrl.length() > 0)
            {
                holder.rightArticleImage.setVisibility(View.VISIBLE);
                // The right article image loads at avatarLargeSize, while the left one uses
                // avatarSmallSize.
                int articleImageSize = AppConfig.avatarLargeSize;
                ImageLoader.getInstance().displayImage(holder.rightArticleImage, imageUrl, articleImageSize, R.drawable.shape_default_img_200, false);
            }
            else
            {
                holder.rightArticleImage.setVisibility(View.GONE);
            }
            holder.rightArticle.setOnClickListener(createArticleClickListener(articleId, title, imageUrl, brief, URL, uId, uName));
        }
        else if (contentType == 4)
        {
            holder.rightDiet.setVisibility(View.VISIBLE);
            String meal = getStringAttributeSafe(message, "message.diet.meal");
            int time = getIntAttributeSafe(message, "message.diet.time");
            String word = getStringAttributeSafe(message, "message.diet.word");
            String image = getStringAttributeSafe(message, "message.diet.img");
            int calories = getIntAttributeSafe(message, "message.diet.calories");
            holder.rightDietMeal.setText(meal);
            if (calories > 0)
            {
                holder.rightDietHeat.setVisibility(View.VISIBLE);
                holder.rightDietHeatLabel.setVisibility(View.VISIBLE);
                holder.rightDietHeat.setText(resources.getString(R.string.heat_unit_format, calories));
            }
            else
            {
                holder.rightDietHeat.setVisibility(View.GONE);
                holder.rightDietHeatLabel.setVisibility(View.GONE);
            }
            holder.rightDietTime.setText(DateUtil.format(DateUtil.toMillis(time), "yyyy年MM月dd日 HH:mm"));
            holder.rightDietWord.setText(word);
            if (!Util.isEmpty(image))
            {
                holder.rightDietImage.setVisibility(View.VISIBLE);
                // An exception while loading the diet image is swallowed, and the card's image
                // click is still attached afterward.
                try
                {
                    ImageLoader.getInstance().displayImage(holder.rightDietImage, image, AppConfig.avatarSmallSize, R.drawable.shape_default_img_200, false);
                }
                catch (final Exception e)
                {
                }
                holder.rightDiet.setOnClickListener(new ImageClickListener(this, image));
            }
            else
            {
                holder.rightDietImage.setVisibility(View.GONE);
                holder.rightDiet.setOnClickListener(null);
            }
        }
        else if (contentType == 5)
        {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(content);
        }
        else if (contentType == 17)
        {
            holder.rightMsgBody.setBGType(1);
            holder.rightHongbao.setVisibility(View.VISIBLE);
        }
        else if (contentType == 18)
        {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(Util.isEmpty(content) ? getHongbaoMsg() : content);
        }
        else if (contentType == 15)
        {
            holder.rightText.setVisibility(View.VISIBLE);
            // Content type 15 explicitly clears the text listener before setting the text.
            holder.rightText.setTextListener(null);
            holder.rightText.setTextInfo(content);
        }
        else if (contentType == 0)
        {
            holder.rightText.setVisibility(View.VISIBLE);
            if (Util.isEmpty(content))
            {
                holder.rightText.setText(null);
            }
            else
            {
                // The right side uses ChatUrlClickListener for links, where the left side uses
                // BrowserLinkListener.
                final ChatUrlClickListener l = new ChatUrlClickListener(this);
                holder.rightText.setUrlClickListener(l);
                holder.rightText.setTextInfo(content);
            }
        }
        else
        {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(context.getString(R.string.chat_unknown_msg));
        }
    }

    /**
     * Hides every left bubble variant so a recycled row shows only what the next bind turns on.
     * The unread dot is made INVISIBLE rather than GONE, so it keeps its space. The text listener
     * is cleared because several branches attach one only on success.
     */
    private void resetLeftViews(ChatViewHolder holder)
    {
        holder.leftVoiceUnread.setVisibility(View.INVISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftAudio.setVisibility(View.GONE);
        holder.leftHongbao.setVisibility(View.GONE);
        holder.leftAccountCard.setVisibility(View.GONE);
        holder.leftArticle.setVisibility(View.GONE);
        holder.leftBloodPressure.setVisibility(View.GONE);
        holder.leftDiet.setVisibility(View.GONE);
        holder.leftText.setTextListener(null);
    }

    /**
     * Binds the centered notification line. Each branch sets the visibility itself, so a recycled
     * row never keeps a stale line. The branches line up with the content types that
     * shouldShowMessage keeps out of the bubble, plus type 15, which shows both a line and a
     * bubble.
     */
    private void bindNotification(ChatViewHolder holder, EMMessage message)
    {
        EMMessage.Type type = message.getType();
        int contentType = getIntAttributeSafe(message, "msg.content.type");

        if (type == EMMessage.Type.TXT && contentType == 10)
        {
            final String uid = getStringAttributeSafe(message, "msg.uid");
            final TextMessageBody content = (TextMessageBody) message.getBody();
            // The uid in "msg.uid" is compared, as a string, with the logged-in uid. A match shows
            // the welcome string, and anyone else's join shows the message body.
            if (uid != null && uid.equals(String.valueOf(AccountManager.getInstance().getUid())))
            {
                holder.notification.setText(context.getString(R.string.chat_welcome_join_group));
            }
            else
            {
                holder.notification.setText(content.getMessage());
            }
            holder.notification.setVisibility(View.VISIBLE);
        }
        else if (type == EMMessage.Type.TXT && contentType == 16)
        {
            final int startTime = getIntAttributeSafe(message, "msg.content.close.consult.start_time");
            final int endTime = getIntAttributeSafe(message, "msg.content.close.consult.end_time");
            final int delta = endTime - startTime;
            // Start and end times are in seconds, and integer division counts whole days. Example:
            // start 0 and end 200000 give a delta of 200000, so days is 2; a delta of 80000 gives
            // 0 and hides the line.
            final int days = delta / (24 * 3600);

            holder.notification.setVisibility(View.VISIBLE);

            // Text is set only when at least one whole day elapsed. Otherwise the line is hidden.
            if (days > 0)
            {
                // The long literal 1000L makes the seconds-to-milliseconds product a long, so it
                // cannot overflow int.
                holder.notification.setText(context.getString(R.string.chat_close_consult, days, Util.getFormatChatTime(context, endTime * 1000L)));
            }
            else
            {
                holder.notification.setVisibility(View.GONE);
            }
        }
        else if (type == EMMessage.Type.TXT && contentType == 15)
        {
            holder.notification.setText(R.string.chat_open_consult);
            holder.notification.setVisibility(View.VISIBLE);
        }
        else if (type == EMMessage.Type.TXT && (contentType == 12 || contentType == 13))
        {
            // Content types 12 and 13 show their body text as is.
            TextMessageBody content = (TextMessageBody) message.getBody();
            holder.notification.setText(content.getMessage());
            holder.notification.setVisibility(View.VISIBLE);
        }
        else if (MsgUtil.isUnKnownType(contentType) && message.getFrom() != null)
        {
            holder.notification.setVisibility(View.VISIBLE);
            holder.notification.setText(R.string.chat_unknown_msg);
        }
        else
        {
            holder.notification.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the right account card. It works the same way as bindLeftUserCard, except the doctor
     * brief falls back to desp when field is null.
     */
    private void bindRightUserCard(ChatViewHolder holder, EMMessage message, final String uidString)
    {
        loadAvatar(holder.rightAccountHeader, uidString);
        UserInfoDataItem info = UserInfoCache.getInstance().getUserInfo(uidString);
        if (info != null)
        {
            if (info.user_type == 1)
            {
                holder.rightAccountPatientName.setVisibility(View.GONE);
                holder.rightAccountOrgInfo.setVisibility(View.GONE);
                holder.rightAccountDocInfo.setVisibility(View.VISIBLE);
                holder.rightAccountDocName.setText(info.real_name);
                holder.rightAccountDocTitle.setText(info.title);
                holder.rightAccountDocContract.setText(info.hospital + " " + info.department);
                holder.rightAccountDocBrief.setText(info.field != null ? info.field : info.desp);
                if (info.is_v == 1)
                {
                    holder.rightAccountDocV.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.rightAccountDocV.setVisibility(View.GONE);
                }
            }
            else if (info.user_type == 0)
            {
                holder.rightAccountOrgInfo.setVisibility(View.GONE);
                holder.rightAccountDocInfo.setVisibility(View.GONE);
                holder.rightAccountPatientName.setVisibility(View.VISIBLE);
                holder.rightAccountPatientName.setText(info.nick_name);
            }
            else if (info.user_type == 2)
            {
                holder.rightAccountPatientName.setVisibility(View.GONE);
                holder.rightAccountDocInfo.setVisibility(View.GONE);
                holder.rightAccountOrgInfo.setVisibility(View.VISIBLE);
                holder.rightAccountOrgName.setText(info.nick_name);
                // The organization brief prefers auth_info and falls back to desp.
                holder.rightAccountOrgBrief.setText(info.auth_info != null ? info.auth_info : info.desp);
            }
        }
        else
        {
            // userInfo not cached, request it
            UserInfoCache.getInstance().fetchUserInfo(uidString);

            holder.rightAccountDocInfo.setVisibility(View.GONE);
            holder.rightAccountOrgInfo.setVisibility(View.GONE);
            holder.rightAccountPatientName.setVisibility(View.VISIBLE);
            try
            {
                final String nick = message.getStringAttribute("nick_name");
                final String realName = message.getStringAttribute("real_name");
                // Same fallback order as the left card: "real(nick)", the real name alone,
                // "(nick)", then the raw uid.
                if (!NumberFormatter.isEmpty(realName) && !NumberFormatter.isEmpty(nick))
                {
                    holder.rightAccountPatientName.setText(realName + "(" + nick + ")");
                }
                else if (!NumberFormatter.isEmpty(realName))
                {
                    holder.rightAccountPatientName.setText(realName);
                }
                else if (!NumberFormatter.isEmpty(nick))
                {
                    holder.rightAccountPatientName.setText("(" + nick + ")");
                }
                else
                {
                    holder.rightAccountPatientName.setText(uidString);
                }
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * A TXT message with content type 100 or 14 counts as an evaluate message, and getView hides
     * every part of its row, leaving it empty.
     */
    private boolean isEvaluateMessage(EMMessage message)
    {
        EMMessage.Type type = message.getType();
        int contentType = getIntAttributeSafe(message, "msg.content.type");
        return type == EMMessage.Type.TXT && (contentType == 100 || contentType == 14);
    }

    /**
     * Voice bubble width as a piecewise function of duration in the message's length units. It is
     * px130 plus duration times px10 for durations up to 20, px270 plus duration times px3 below
     * 60, and px450 from 60 on, minus px55 in every case. For example, duration 10 gives px130 +
     * 10×px10 − px55, and 20 still uses the first formula.
     */
    private int getBubbleWidth(int duration)
    {
        int width = (int) resources.getDimension(R.dimen.px55);
        int minWidth = (int) resources.getDimension(R.dimen.px140);
        int fixWidth;
        if (duration <= 20)
        {
            fixWidth = (int) (resources.getDimension(R.dimen.px130) + duration * resources.getDimension(R.dimen.px10));
        }
        else if (duration < 60)
        {
            fixWidth = (int) (resources.getDimension(R.dimen.px270) + duration * resources.getDimension(R.dimen.px3));
        }
        else
        {
            fixWidth = (int) resources.getDimension(R.dimen.px450);
        }

        return fixWidth - width;
    }

    /**
     * Resolves the uid shown for a message. An ordinary sender is returned as is, and a null or
     * empty sender becomes "". For "admin", the "msg.uid" string attribute is used, and if that is
     * empty the int form is used instead, which becomes "0" when that read also fails.
     */
    private String getSenderId(EMMessage message)
    {
        String uid = message.getFrom();
        if (Util.isEmpty(uid) || "admin".equals(uid))
        {
            if ("admin".equals(uid))
            {
                uid = getStringAttributeSafe(message, "msg.uid");
                if (Util.isEmpty(uid))
                {
                    uid = "" + getIntAttributeSafe(message, "msg.uid");
                }
            }
            else
            {
                uid = "";
            }
        }
        return uid;
    }

    /**
     * Hides every right bubble variant and both send-status indicators, and clears the text
     * listener, so bindSendStatus and the content branches start from nothing.
     */
    private void resetRightViews(ChatViewHolder holder)
    {
        holder.rightText.setVisibility(View.GONE);
        holder.rightAudio.setVisibility(View.GONE);
        holder.rightHongbao.setVisibility(View.GONE);
        holder.rightAccountCard.setVisibility(View.GONE);
        holder.rightHint.setVisibility(View.GONE);
        holder.rightHintLoading.setVisibility(View.GONE);
        holder.rightArticle.setVisibility(View.GONE);
        holder.rightDiet.setVisibility(View.GONE);
        holder.rightText.setTextListener(null);
    }

    /**
     * Shows the evaluation card only for TXT content type 30 and hides it for every other message.
     * It reads the star count, the doctor uid and the service id, and the card's click opens that
     * consultation service.
     */
    private void bindEvaluate(ChatViewHolder holder, EMMessage message)
    {
        EMMessage.Type type = message.getType();
        int contentType = getIntAttributeSafe(message, "msg.content.type");

        if (type == EMMessage.Type.TXT && contentType == 30)
        {
            final int star = getIntAttributeSafe(message, "message.evaluate.star");
            final String uid = getStringAttributeSafe(message, "message.evaluate.doctor.uid");
            final String serviceId = getStringAttributeSafe(message, "message.evaluate.service.id");
            // Stars 0 to 4 fill that many icons. Any other value, including 5 or more and negative
            // counts, falls to default and fills all five.
            switch (star)
            {
                case 0:
                    holder.star1.setImageResource(R.drawable.star_blank);
                    holder.star2.setImageResource(R.drawable.star_blank);
                    holder.star3.setImageResource(R.drawable.star_blank);
                    holder.star4.setImageResource(R.drawable.star_blank);
                    holder.star5.setImageResource(R.drawable.star_blank);
                    break;
                case 1:
                    holder.star1.setImageResource(R.drawable.star_full);
                    holder.star2.setImageResource(R.drawable.star_blank);
                    holder.star3.setImageResource(R.drawable.star_blank);
                    holder.star4.setImageResource(R.drawable.star_blank);
                    holder.star5.setImageResource(R.drawable.star_blank);
                    break;
                case 2:
                    holder.star1.setImageResource(R.drawable.star_full);
                    holder.star2.setImageResource(R.drawable.star_full);
                    holder.star3.setImageResource(R.drawable.star_blank);
                    holder.star4.setImageResource(R.drawable.star_blank);
                    holder.star5.setImageResource(R.drawable.star_blank);
                    break;
                case 3:
                    holder.star1.setImageResource(R.drawable.star_full);
                    holder.star2.setImageResource(R.drawable.star_full);
                    holder.star3.setImageResource(R.drawable.star_full);
                    holder.star4.setImageResource(R.drawable.star_blank);
                    holder.star5.setImageResource(R.drawable.star_blank);
                    break;
                case 4:
                    holder.star1.setImageResource(R.drawable.star_full);
                    holder.star2.setImageResource(R.drawable.star_full);
                    holder.star3.setImageResource(R.drawable.star_full);
                    holder.star4.setImageResource(R.drawable.star_full);
                    holder.star5.setImageResource(R.drawable.star_blank);
                    break;
                default:
                    holder.star1.setImageResource(R.drawable.star_full);
                    holder.star2.setImageResource(R.drawable.star_full);
                    holder.star3.setImageResource(R.drawable.star_full);
                    holder.star4.setImageResource(R.drawable.star_full);
                    holder.star5.setImageResource(R.drawable.star_full);
                    break;
            }

            TextMessageBody content = (TextMessageBody) message.getBody();
            holder.evaluateCloseHint.setText(content.getMessage());
            // The grade word comes from the same star count, so a count outside 1 to the array
            // length shows stars but an empty word.
            holder.evaluateGradeWord.setText(getEvaluateGradeWord(star));
            holder.evaluateLayout.setVisibility(View.VISIBLE);

            holder.evaluateLayout.setOnClickListener(new ConsultServiceClickListener(this, serviceId, uid));
        }
        else
        {
            holder.evaluateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sender's name row only in group chats. Other chats hide it and show the
     * placeholder instead. With cached info, user_type 1 uses the real name with the doctor badge
     * and title, 2 uses the nickname with the organization badge, and other types hide the info
     * block. Without cached info, a fetch is started and the nickname from the message, or else
     * the uid, is shown.
     */
    private void bindGroupSenderName(ChatViewHolder holder, EMMessage message, String uidString)
    {
        if (message.getChatType() == EMMessage.ChatType.GroupChat)
        {
            holder.leftTitle.setVisibility(View.VISIBLE);
            holder.leftTitleHolder.setVisibility(View.GONE);
            UserInfoDataItem info = UserInfoCache.getInstance().getUserInfo(uidString);
            if (info != null)
            {
                if (info.user_type == 1)
                {
                    holder.leftName.setText(info.real_name);
                }
                else
                {
                    holder.leftName.setText(info.nick_name);
                }
                if (info.user_type == 1)
                {
                    holder.leftDocInfo.setVisibility(View.VISIBLE);
                    holder.leftDocV.setImageResource(R.drawable.doctor_v);
                    holder.leftDocTitle.setText(info.title);
                    holder.leftDocTitle.setVisibility(View.VISIBLE);
                }
                else if (info.user_type == 2)
                {
                    holder.leftDocInfo.setVisibility(View.VISIBLE);
                    holder.leftDocV.setImageResource(R.drawable.organization_v);
                    holder.leftDocTitle.setVisibility(View.GONE);
                }
                else
                {
                    holder.leftDocInfo.setVisibility(View.GONE);
                }
                // The badge image's visibility depends only on is_v, independent of which badge
                // was chosen above.
                if (info.is_v == 1)
                {
                    holder.leftDocV.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.leftDocV.setVisibility(View.GONE);
                }
            }
            else
            {
                // userInfo not cached, request it
                UserInfoCache.getInstance().fetchUserInfo(uidString);

                holder.leftDocInfo.setVisibility(View.GONE);
                try
                {
                    final String nick = message.getStringAttribute("nick_name");
                    if (Util.isEmpty(nick))
                    {
                        holder.leftName.setText(uidString);
                    }
                    else
                    {
                        holder.leftName.setText(nick);
                    }
                }
                catch (final EaseMobException e)
                {
                }
            }
        }
        else
        {
            holder.leftTitle.setVisibility(View.GONE);
            holder.leftTitleHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the sender id from getSenderId parsed as a long. Despite the name, it is not a time:
     * bindMessage passes it to the left avatar's account click.
     */
    private long getMessageTime(EMMessage message)
    {
        return NumberUtil.parseLong(getSenderId(message));
    }

    /**
     * Binds the bubble part of a row. After a full reset, messages rejected by shouldShowMessage
     * keep the body hidden. Others go right or left by comparing the sender id with the logged-in
     * account, and then by TXT or VOICE; any other message type only logs an error and leaves the
     * side empty.
     */
    private void bindMessage(ChatViewHolder holder, EMMessage message)
    {
        resetItemViews(holder);

        EMMessage.Type type = message.getType();
        int contentType = getIntAttributeSafe(message, "msg.content.type");
        Log.w("ChatAdapter", "type: " + contentType);

        if (shouldShowMessage(type, contentType, message))
        {
            holder.body.setVisibility(View.VISIBLE);
            String uidString = getSenderId(message);
            if (AccountManager.getInstance().isCurrentUidString(uidString))
            {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightHead.setOnClickListener(rightHeadClickListener);
                loadAvatar(holder.rightHead, uidString);
                if (message.getType() == EMMessage.Type.TXT)
                {
                    bindRightMessage(contentType, holder, message);
                }
                else if (message.getType() == EMMessage.Type.VOICE)
                {
                    bindRightVoice(holder, message);
                }
                else
                {
                    Logger.e("ChatAdapter", "Error! --> Unsupported Message Type!!!");
                }

                // The send-status indicator only applies to messages sent from this device. A
                // message from the same account in the receive direction shows on the right
                // without it.
                if (message.direct == EMMessage.Direct.SEND)
                {
                    bindSendStatus(holder, message);
                }
            }
            else
            {
                holder.leftLayout.setVisibility(View.VISIBLE);
                // Left avatars get a new listener per bind because each one carries that row's
                // numeric sender id.
                holder.leftHead.setOnClickListener(createAccountClickListener(getMessageTime(message)));
                loadAvatar(holder.leftHead, uidString);
                // The group name row is bound before the content because it is independent of the
                // content type.
                bindGroupSenderName(holder, message, uidString);
                if (message.getType() == EMMessage.Type.TXT)
                {
                    bindLeftMessage(holder, message, contentType);
                }
                else if (message.getType() == EMMessage.Type.VOICE)
                {
                    bindLeftVoice(holder, message);
                }
                else
                {
                    Logger.e("ChatAdapter", "Error! --> Unsupported Message Type!!!");
                }
            }
        }
        else
        {
            holder.body.setVisibility(View.GONE);
        }
    }

    /**
     * Writes debug logs for each bound message: its JSON encoding, its body text or local voice
     * path, its direction and type, its content type by name and number, and the resolved uid next
     * to the raw sender.
     */
    private void logMessage(EMMessage message)
    {
        Logger.debug("ChatAdapter", "message: " + MessageEncoder.getJSONMsg(message, false));

        int contentType = getIntAttributeSafe(message, "msg.content.type");
        String uid = getSenderId(message);
        MessageBody body = message.getBody();
        String bodyContent;
        if (body instanceof TextMessageBody)
        {
            bodyContent = ((TextMessageBody) body).getMessage();
        }
        else if (body instanceof VoiceMessageBody)
        {
            bodyContent = "[VOICE_URL]" + ((VoiceMessageBody) body).getLocalUrl();
        }
        else
        {
            bodyContent = "NOTHING";
        }

        Logger.debug("ChatAdapter",
                String.format("**********\nbodyContent:%s",
                        bodyContent));

        Logger.debug("ChatAdapter",
                String.format("(message.direct: %s)  (message.getType(): %s)  (msgContentType:%s)  (msgContentType:%d)",
                        message.direct,
                        message.getType(),
                        MsgUtil.getString(contentType),
                        contentType));

        Logger.debug("ChatAdapter",
                String.format("(uid: %s)" +
                                "(message.getFrom():%s)",
                        uid,
                        message.getFrom())
        );

    }

    /**
     * Maps the send status to the right-side indicators. SUCCESS hides both, FAIL shows the error
     * icon, and INPROGRESS shows the spinner.
     */
    private void bindSendStatus(ChatViewHolder holder, EMMessage message)
    {
        switch (message.status)
        {
            case SUCCESS:
                holder.rightHint.setVisibility(View.GONE);
                holder.rightHintLoading.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.rightHint.setVisibility(View.VISIBLE);
                holder.rightHintLoading.setVisibility(View.GONE);
                holder.rightHint.setImageResource(R.drawable.icon_msg_error);
                break;

            case INPROGRESS:
                holder.rightHint.setVisibility(View.GONE);
                holder.rightHintLoading.setVisibility(View.VISIBLE);
                break;
            // Any other status shows the spinner and calls sendMessageAndRefresh, so binding a
            // message that has not yet been sent starts its send.
            default:
                holder.rightHint.setVisibility(View.GONE);
                holder.rightHintLoading.setVisibility(View.VISIBLE);
                sendMessageAndRefresh(message);
        }

    }

    /**
     * Binds the user's own voice bubble. The width comes from the duration, a VoicePlayer handles
     * clicks without an unread dot, and the duration is shown as text.
     */
    private void bindRightVoice(ChatViewHolder holder, EMMessage message)
    {
        holder.rightAudio.setVisibility(View.VISIBLE);
        VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
        int duration = voiceMessageBody.getLength();
        int width = getBubbleWidth(duration);
        holder.rightAudio.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.rightAudio.setOnClickListener(new VoicePlayer(message, holder.rightAudioIcon, null, this, (Activity) context, null));

        // The icon animates only when the activity's pageTitle equals this message's id and
        // VoicePlayer reports playback. Otherwise the static frame is shown, which also stops a
        // recycled row from showing another message's animation.
        if (((ChatBaseActivity) context).pageTitle != null && ((ChatBaseActivity) context).pageTitle.equals(message.getMsgId())
                && VoicePlayer.isPlaying)
        {
            holder.rightAudioIcon.setImageResource(R.drawable.voice_to_icon);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.rightAudioIcon.getDrawable();
            voiceAnimation.start();
        }
        else
        {
            holder.rightAudioIcon.setImageResource(R.drawable.icon_voice_white_anim_3);
        }

        // The duration is followed by a double quote, so 12 shows as 12".
        holder.rightAudioText.setText(duration + "\"");
    }

    /**
     * Binds a received voice bubble. It works like the right side, but the VoicePlayer also gets
     * the unread dot, and the dot follows isListened.
     */
    private void bindLeftVoice(ChatViewHolder holder, EMMessage message)
    {
        holder.leftAudio.setVisibility(View.VISIBLE);
        VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
        int duration = voiceMessageBody.getLength();
        int width = getBubbleWidth(duration);
        holder.leftAudio.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.leftAudio.setOnClickListener(new VoicePlayer(message, holder.leftAudioIcon, holder.leftVoiceUnread, this, (Activity) context, null));

        if (((ChatBaseActivity) context).pageTitle != null && ((ChatBaseActivity) context).pageTitle.equals(message.getMsgId())
                && VoicePlayer.isPlaying)
        {
            holder.leftAudioIcon.setImageResource(R.drawable.voice_from_icon);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.leftAudioIcon.getDrawable();
            voiceAnimation.start();
        }
        else
        {
            holder.leftAudioIcon.setImageResource(R.drawable.icon_voice_anim_3);
        }

        // An unheard message shows the unread dot. A heard one makes it INVISIBLE, matching
        // resetLeftViews.
        if (message.isListened())
        {
            holder.leftVoiceUnread.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.leftVoiceUnread.setVisibility(View.VISIBLE);
        }

        holder.leftAudioText.setText(voiceMessageBody.getLength() + "\"");
    }

    /**
     * Returns null when no conversation is set. Otherwise it delegates to the conversation with no
     * range check.
     */
    public EMMessage getMessage(int index)
    {
        return conversation == null ? null : conversation.getMessage(index);
    }

    /**
     * Replaces the data source and asks the list to rebind every visible row.
     */
    public void setConversation(EMConversation conversation)
    {
        this.conversation = conversation;
        notifyDataSetChanged();
    }

    /**
     * Sends the message through the chat manager with a ChatCallback built on this adapter. The
     * status then moves on from the bound state, and bindSendStatus shows it on the next bind.
     */
    public void sendMessageAndRefresh(EMMessage message)
    {
        long time = System.currentTimeMillis();
        EMChatManager.getInstance().sendMessage(message, new ChatCallback(this));
    }

    /**
     * Stores the callback that the listener classes read through the adapter. It may be null, as
     * it is before this is called.
     */
    public void setItemListener(final ChatBgCallback l)
    {
        itemListener = l;
    }

    public void setHeadListener(final PositionCallback l)
    {
        headListener = l;
    }

    public void setEventListener(final MessageCallback l)
    {
        eventListener = l;
    }

    @Override
    public int getCount()
    {
        // With no conversation the list is empty, so getView is never asked for a row in that
        // state.
        return conversation == null ? 0 : conversation.getMsgCount();
    }

    @Override
    public Object getItem(int position)
    {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever messages are inserted before a
        // row.
        return position;
    }

    /**
     * Reuses convertView when possible: a new row is inflated once, its holder filled and stored
     * in the view's tag, and later reuses read the holder back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatViewHolder holder = null;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.chat_item_view, null);
            holder = new ChatViewHolder(this);
            initViewHolder(convertView, holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChatViewHolder) convertView.getTag();
        }

        // The retry click is rebuilt on every bind because a recycled row now stands for a
        // different position.
        holder.rightHint.setOnClickListener(new PositionClickListener(this, position));

        // Gets the data item for this position
        EMMessage message = conversation.getMessage(position);

        // Every bound message is logged at debug level before binding.
        logMessage(message);

        // Evaluate messages hide every part, including the evaluation card, so their rows are
        // empty.
        if (isEvaluateMessage(message))
        {
            holder.timeText.setVisibility(View.GONE);
            holder.notification.setVisibility(View.GONE);
            holder.body.setVisibility(View.GONE);
            holder.evaluateLayout.setVisibility(View.GONE);
        }
        else
        {
            // Every other message runs the binders in this order. Each one sets its own views'
            // visibility, so the order only matters for views two binders share.
            bindMessageTime(position, holder, message);
            bindNotification(holder, message);
            bindEvaluate(holder, message);
            bindMessage(holder, message);
            bindMessageTypeTag(holder, message);
        }

        return convertView;
    }
}
