package com.calbevel.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.calbevel.patient.R;
import com.calbevel.patient.util.MsgUtil;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.NumberTextView;

/**
 * 会话列表适配器
 */
public class ChatListAdapter extends BaseListAdapter
{
    public ChatListAdapter(Context context)
    {
        super(context);
    }

    /**
     * Binds one conversation row. Rows are recycled, so each branch sets every label's visibility
     * itself instead of relying on the layout defaults.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatListViewHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.chat_list_item_view, null);
            holder = new ChatListViewHolder(this);
            holder.headerView = (ImageView) convertView.findViewById(R.id.chat_list_item_header);
            holder.timeView = (TextView) convertView.findViewById(R.id.chat_list_item_time);
            holder.msgView = (TextView) convertView.findViewById(R.id.chat_list_item_msg);
            holder.titleView = (TextView) convertView.findViewById(R.id.chat_list_item_title);
            holder.notifyView = (NumberTextView) convertView.findViewById(R.id.chat_list_item_notifynum);
            holder.officialLabel = convertView.findViewById(R.id.chat_list_item_official_lable);
            holder.groupLabel = (ImageView) convertView.findViewById(R.id.chat_list_item_group_lable);
            holder.doctorTitleView = (TextView) convertView.findViewById(R.id.chat_list_item_doctor_title);
            holder.doctorLabel = (ImageView) convertView.findViewById(R.id.chat_list_item_doctor_lable);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ChatListViewHolder) convertView.getTag();
        }

        // The item is cast to EMConversation, so the list must hold only conversations.
        EMConversation conversation = (EMConversation) getItem(position);
        String title = MsgUtil.getConversationName(conversation);
        // isDoctor and isOnline are read once per row and drive both the labels and the message
        // text below.
        boolean isDoctor = com.calbevel.patient.chat.GroupInfoManager.getInstance().isDoctorGroup(conversation.getUserName());
        boolean isOnline = com.calbevel.patient.chat.GroupInfoManager.getInstance().isVisitGroup(conversation.getUserName());
        if (conversation.isGroup())
        {
            // Doctor groups hide the group label; their doctor label and title are set just below.
            holder.groupLabel.setVisibility(isDoctor ? View.GONE : View.VISIBLE);
            if (isDoctor)
            {
                boolean isOrganization = com.calbevel.patient.chat.GroupInfoManager.getInstance().isVerifiedDoctorGroup(conversation.getUserName());
                if (isOrganization)
                    holder.doctorLabel.setVisibility(View.VISIBLE);
                else
                    holder.doctorLabel.setVisibility(View.GONE);

                // An empty doctor title hides the title view instead of showing blank text.
                String doctorTitle = com.calbevel.patient.chat.GroupInfoManager.getInstance().getDoctorTitle(conversation.getUserName());
                if(!Util.isEmpty(doctorTitle))
                {
                    holder.doctorTitleView.setVisibility(View.VISIBLE);
                    holder.doctorTitleView.setText(doctorTitle);
                }
                else
                {
                    holder.doctorTitleView.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.doctorLabel.setVisibility(View.GONE);
                holder.doctorTitleView.setVisibility(View.GONE);
            }

            // The official check uses the name from getConversationName. It must run before title
            // is replaced with the group name below, or a different name would be checked.
            if (com.calbevel.patient.chat.UnreadMessageManager.isOfficial(title))
            {
                holder.officialLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.officialLabel.setVisibility(View.GONE);
            }

            title = com.calbevel.patient.chat.GroupInfoManager.getInstance().getGroupName(conversation.getUserName());
            try
            {
                // Avatar load errors are only logged, so the row still renders. group_header is
                // the fallback image.
                com.calbevel.image.ImageLoader.getInstance().displayImage(holder.headerView, com.calbevel.patient.chat.GroupInfoManager.getInstance().getGroupHead(conversation.getUserName()),
                        com.calbevel.patient.AppConfig.IMAGE_TYPE_AVATAR, R.drawable.group_header);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            // Single chats never show the group, official or doctor-title labels. The doctor label
            // is reset here and shown again only for role 2.
            holder.groupLabel.setVisibility(View.GONE);
            holder.officialLabel.setVisibility(View.GONE);
            holder.doctorLabel.setVisibility(View.GONE);
            holder.doctorTitleView.setVisibility(View.GONE);
            int role = com.calbevel.patient.chat.UserInfoCache.getInstance().getUserType(conversation.getUserName());
            if (role == 2)
            {
                holder.doctorLabel.setImageResource(R.drawable.organization_v);
                holder.doctorLabel.setVisibility(View.VISIBLE);
            }
            try
            {
                // No fallback drawable is passed here, unlike the group avatar.
                com.calbevel.image.ImageLoader.getInstance().displayImage(holder.headerView, com.calbevel.patient.chat.UserInfoCache.getInstance().getHeadUrl(conversation.getUserName()),
                        com.calbevel.patient.AppConfig.IMAGE_TYPE_AVATAR);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        holder.titleView.setText(title);

        EMMessage lastMsg = conversation.getLastMessage();
        // A conversation with no messages gets blank text and a blank time.
        if (lastMsg == null)
        {
            holder.msgView.setText("");
            holder.timeView.setText("");
        }
        else
        {
            // A message without the msg.content.type attribute counts as type 0.
            int type = 0;
            try
            {
                type = lastMsg.getIntAttribute("msg.content.type");
            }
            catch (EaseMobException e)
            {
                type = 0;
            }

            // Drafts are keyed by the conversation user name for both group and single chats.
            String groupId = conversation.getUserName();
            // 草稿文本
            String draft = com.calbevel.patient.chat.UnreadMessageManager.getInstance().getDraft(groupId);

            // Branch order sets precedence: unknown type first, then types 100 and 14, then an
            // ended visit, then the last message, and a draft only when none of these applies. An
            // unknown type counts only when the message has a sender.
            if (MsgUtil.isUnKnownType(type) && lastMsg.getFrom() != null)
            {
                // 未知消息类型
                holder.msgView.setText(R.string.chat_unknown_msg);
            }
            else if (lastMsg.getType() == EMMessage.Type.TXT && (type == 100 || type == 14))
            {
                // 问诊进行中时显示“接诊中”
                if (isDoctor && isOnline)
                {
                    String txt = context.getString(R.string.on_visiting);
                    SpannableStringBuilder builder = new SpannableStringBuilder(txt);
                    // The teal span covers characters 0 to 5, so on_visiting must be at least five
                    // characters long, or setSpan throws.
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_008f9c)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.msgView.setText(builder);
                }
                else if (isDoctor && !isOnline)
                {
                    // For these types an ended visit shows only visit_close, with no message
                    // digest.
                    holder.msgView.setText(R.string.visit_close);
                }
                else
                {
                    // Outside a doctor group these types show no text.
                    holder.msgView.setText("");
                }
            }
            else if (isDoctor && !isOnline)
            {
                // 当前已经结束问诊，处理成“问诊已结束”
                holder.msgView.setText(context.getString(R.string.visit_close) + MsgUtil.getMessageDigest(context, lastMsg));
            }
            else if (Util.isEmpty(draft))
            {
                // 没有草稿，显示最后一条消息
                if (lastMsg.direct == EMMessage.Direct.SEND)
                {
                    // Only sent messages show a sending or failure status. Received ones fall
                    // through to the digest below.
                    switch (lastMsg.status)
                    {
                        case INPROGRESS:
                            String draftTip;
                            if (isDoctor && isOnline)
                            {
                                draftTip = context.getString(R.string.on_visiting) + context.getString(R.string.sending, MsgUtil.getMsgContent(context, lastMsg));
                                SpannableStringBuilder builder = new SpannableStringBuilder(draftTip);
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_008f9c)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // With on_visiting in front, the grey span moves from 0–6 to 6–12,
                                // so these offsets take on_visiting as six characters long.
                                // Changing either string shifts the colors.
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_999999)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.msgView.setText(builder);
                            }
                            else
                            {
                                draftTip = context.getString(R.string.sending, MsgUtil.getMsgContent(context, lastMsg));
                                SpannableStringBuilder builder = new SpannableStringBuilder(draftTip);
                                // Grey covers the first six characters of the sending text.
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_999999)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.msgView.setText(builder);
                            }
                            break;
                        case FAIL:
                            String failTip;
                            if (isDoctor && isOnline)
                            {
                                failTip = context.getString(R.string.on_visiting) + context.getString(R.string.send_fail, MsgUtil.getMsgContent(context, lastMsg));
                                SpannableStringBuilder builder = new SpannableStringBuilder(failTip);
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_008f9c)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Same shift as above: red 0–4 becomes 6–10 once on_visiting is
                                // prepended.
                                builder.setSpan(new ForegroundColorSpan(Color.RED), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.msgView.setText(builder);
                            }
                            else
                            {
                                failTip = context.getString(R.string.send_fail, MsgUtil.getMsgContent(context, lastMsg));
                                SpannableStringBuilder builder = new SpannableStringBuilder(failTip);
                                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.msgView.setText(builder);
                            }
                            break;
                        // Any other status shows the digest, with the visiting prefix while a
                        // visit is open.
                        default:
                            if (isDoctor && isOnline)
                            {
                                String msgTip = context.getString(R.string.on_visiting) + MsgUtil.getMessageDigest(context, lastMsg);
                                SpannableStringBuilder builder = new SpannableStringBuilder(msgTip);
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_008f9c)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.msgView.setText(builder);
                            }
                            else
                            {
                                holder.msgView.setText(MsgUtil.getMessageDigest(context, lastMsg));
                            }
                            break;
                    }
                }
                else
                {
                    if (isDoctor && isOnline)
                    {
                        String msgTip = context.getString(R.string.on_visiting) + MsgUtil.getMessageDigest(context, lastMsg);
                        SpannableStringBuilder builder = new SpannableStringBuilder(msgTip);
                        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_008f9c)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.msgView.setText(builder);
                    }
                    else
                    {
                        holder.msgView.setText(MsgUtil.getMessageDigest(context, lastMsg));
                    }
                }
            }
            else
            {
                // 有草稿，显示草稿提示文本
                if (isDoctor && isOnline)
                {
                    String draftTip = context.getString(R.string.on_visiting) + context.getString(R.string.draft, draft);
                    SpannableStringBuilder builder = new SpannableStringBuilder(draftTip);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_008f9c)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Grey 0–4 becomes 6–10 when on_visiting is prepended, as in the failure text.
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_999999)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.msgView.setText(builder);
                }
                else
                {
                    String draftTip = context.getString(R.string.draft, draft);
                    SpannableStringBuilder builder = new SpannableStringBuilder(draftTip);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_999999)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.msgView.setText(builder);
                }
            }

            // 时间显示
            if (lastMsg.getType() == EMMessage.Type.TXT && (type == 100 || type == 14))
            {
                // Types 100 and 14 hide the time, matching their text branch above.
                holder.timeView.setText("");
            }
            else
            {
                holder.timeView.setText(Util.getFormatChatTime(context, lastMsg.getMsgTime()));
            }
            // The unread badge is set only here, when a last message exists.
            holder.notifyView.setNumber(conversation.getUnreadMsgCount());
        }

        return convertView;
    }
}
