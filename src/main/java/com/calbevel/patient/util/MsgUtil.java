/*
 * Static helpers for EaseMob chat messages: string attribute keys and integer codes, builders for
 * outgoing text messages, and readers that classify and preview incoming ones. Each send or
 * forward builder creates a text message, marks it as group or single chat from a chatType code,
 * writes a content type and payload attributes, appends it to the given conversation and logs an
 * analytics event. The readers read those same attributes back: getMsgType uses the monitor
 * marker, getMessageDigest uses the content type and the sender attributes, and
 * handleMessageReceive reacts to group-closed notices. Names and groups come from the shared
 * AccountManager, UserInfoCache and GroupInfoManager singletons, so preview text depends on what
 * those caches hold at call time.
 */
package com.calbevel.patient.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.chat.UserInfoCache;

import java.io.IOException;
import java.util.List;

/**
 * 消息相关的工具类
 *
 */
public class MsgUtil {
    private static final String TAG = MsgUtil.class.getSimpleName();
    //
    public final static int MSG_TYPE_UNKOWN = -1;//UNKNOWN
    /**
     * Chat categories: getMsgType returns these codes and the builders take one as chatType; any
     * value other than MSG_TYPE_CHAT makes an outgoing message a group chat.
     */
    public final static int MSG_TYPE_CHAT = 0;
    public final static int MSG_TYPE_GROUP = 1;
    public final static int MSG_TYPE_VISIT = 2;//MSG_CONTENT_MONITOR
    public final static int MSG_TYPE_CONSULT = 3;//MSG_CONTENT_MONITOR
    //
    public static final String MSG_CONTENT_TYPE = "msg.content.type";
    /**
     * Attribute keys written on outgoing text messages and read back under the same names by
     * receivers, so changing a key's string stops it matching messages already stored or sent with
     * the old one.
     */
    public static final String MSG_CONTENT_HONGBAO = "message.hongbao.id";
    public static final String MSG_CONTENT_SHARE_FINGER_BLOOD_UID = "share.fingerblood.uid";
    public static final String MSG_CONTENT_SHARE_FINGER_BLOOD_TIME = "share.fingerblood.time";
    public static final String MSG_CONTENT_SHARE_CGM_ID = "share.cgm.id";
    public static final String MSG_CONTENT_SHARE_ACCOUNT_ID = "share.account.id";

    public static final String MSG_BLOOD_PRESSURE_ID = "message.blood.pressure.id";
    public static final String MSG_BLOOD_PRESSURE_HIGH = "message.blood.pressure.high";
    public static final String MSG_BLOOD_PRESSURE_LOW = "message.blood.pressure.low";
    public static final String MSG_BLOOD_PRESSURE_TIME = "message.blood.pressure.time";
    public static final String MSG_BLOOD_PRESSURE_HEART_RATE = "message.blood.pressure.heart.rate";
    public static final String MSG_BLOOD_PRESSURE_REMARKS = "message.blood.pressure.remarks";
    // 每日饮食-- ----------------------------
    public static final String MSG_DIET_ID = "message.diet.id";
    public static final String MSG_DIET_MEAL = "message.diet.meal";
    public static final String MSG_DIET_TIME = "message.diet.time";
    public static final String MSG_DIET_WORD = "message.diet.word";
    public static final String MSG_DIET_IMG = "message.diet.img";
    public static final String MSG_DIET_CALORIES = "message.diet.calories";
    // 评价医生 -- -------------------------
    public static final String MSG_EVALUATE_STAR = "message.evaluate.star";
    public static final String MSG_EVALUATE_DOCTOR_UID = "message.evaluate.doctor.uid";
    public static final String MSG_EVALUATE_SERVICE_ID = "message.evaluate.service.id";
    public static final String MSG_EVALUATE_TIME_HINT = "message.evaluate.time.hint";

    public static final String MSG_CONTENT_CLOSE_CONSULT_START_TIME = "msg.content.close.consult.start_time";
    public static final String MSG_CONTENT_CLOSE_CONSULT_END_TIME = "msg.content.close.consult.end_time";
    /**
     * Key for the group-kind marker: builders set it to MSG_CONTENT_VISIT_VALUE or
     * MSG_CONTENT_CONSULT_VALUE, and getMsgType maps those back to MSG_TYPE_VISIT or
     * MSG_TYPE_CONSULT.
     */
    public static final String MSG_CONTENT_MONITOR = "msg.content.monitor";
    /**
     * Sender uid carried as an attribute; getMessageDigest falls back to it when getFrom is empty
     * or admin, and handleMessageReceive uses it for hongbao messages.
     */
    public static final String MSG_CONTENT_UID = "msg.uid";
    public static final String MSG_CONTENT_NICK_NAME = "nick_name";
    public static final String MSG_CONTENT_REAL_NAME = "real_name";
    public static final String MSG_FINGER_BLOOD_ID = "message.finger.blood.id";
    public static final String MSG_FINGER_BLOOD_TIME = "message.finger.blood.time";
    public static final String MSG_FINGER_BLOOD_UID = "message.finger.blood.uid";
    public static final String MSG_CONTENT_GPOUP_ID = "msg.my_group_id";

    public static final String MSG_ARTICLE_TID = "message.article.tid";
    public static final String MSG_ARTICLE_TITLE = "message.article.title";
    public static final String MSG_ARTICLE_PIC = "message.article.pic";
    public static final String MSG_ARTICLE_ABSTRACT = "message.article.abstract";
    public static final String MSG_ARTICLE_URL = "message.article.url";
    public static final String MSG_ARTICLE_UID = "message.article.uid";
    public static final String MSG_ARTICLE_NAME = "message.article.name";
    // 消息内容的类型
    public static final int MSG_CONTENT_TYPE_HOLDER = 100;
    /**
     * Values stored under MSG_CONTENT_TYPE; getMessageDigest reads a text message without that
     * attribute as MSG_CONTENT_TYPE_COMMON, and isUnKnownType accepts every constant in this
     * block.
     */
    public static final int MSG_CONTENT_TYPE_COMMON = 0;//默认的文本消息
    public static final int MSG_CONTENT_TYPE_SHARE_FINGER_BLOOD = 1;//共享指血数据
    public static final int MSG_CONTENT_TYPE_SHARE_CGM = 2;//共享CGM的数据
    public static final int MSG_CONTENT_TYPE_SHARE_ACCOUNT = 3;//共享联系人
    public static final int MSG_CONTENT_TYPE_SHARE_DIET = 4;//共享饮食数据
    public static final int MSG_CONTENT_TYPE_SHARE_BLOOD_PRESSURE = 5;//共享血压数据
    public static final int MSG_CONTENT_TYPE_ADD_GROUP = 10;//加入群消息
    public static final int MSG_CONTENT_TYPE_CASE_CHECKED = 12;//审核通过或者未通过消息
    public static final int MSG_CONTENT_TYPE_REMIND_RECORD = 13;//提醒记录的消息
    public static final int MSG_CONTENT_TYPE_VISIT_CLOSED = 14;//群关闭消息
    public static final int MSG_CONTENT_TYPE_CONSULT_CLOSE_MSG = 16;//会诊关闭消息
    public static final int MSG_CONTENT_TYPE_CONSULT_OPEN_MSG = 15;//会诊开启消息
    public static final int MSG_CONTENT_TYPE_SEND_HONGBAO = 17;//发送红包
    public static final int MSG_CONTENT_TYPE_GET_HONGBAO = 18;//领取红包
    //
    public static final int MSG_CONTENT_VISIT_VALUE = 3;//监护群的状态值
    /**
     * Marker values for MSG_CONTENT_MONITOR, not content types; they overlap the content type
     * numbers (3 equals MSG_CONTENT_TYPE_SHARE_ACCOUNT), so compare them only against the monitor
     * attribute.
     */
    public static final int MSG_CONTENT_CONSULT_VALUE = 4;//会诊群的状态值
    public static final int MSG_CONTENT_TYPE_SHARE_ARTICLE = 20;//分享文章
    public static final int MSG_CONTENT_TYPE_EVALUATE = 30;//评价医生

    /**
     * 获得消息摘要
     */
    public static String getMessageDigest(Context context, EMMessage message) {
        // Builds a one-line preview. It resolves a sender name, returns special text for some text
        // content types, and otherwise uses the summary from getMsgContent, with a "name:" prefix
        // in group chats. A null message gives null.
        if (message == null) {
            return null;
        }

        // The sender id is used unless it is null, empty or admin in any case; then the uid
        // attribute is tried, and a missing attribute leaves uid unchanged.
        String uid = message.getFrom();
        if (uid == null || uid.isEmpty() || "admin".equalsIgnoreCase(uid)) {
            try {
                uid = message.getStringAttribute(MSG_CONTENT_UID);
            } catch (Exception e) {

            }

        }
        // Own messages get the localized me label. Other senders get the UserInfoCache display
        // name, then the nick_name attribute, then the empty string, so nickName is never null
        // after this block.
        boolean isMe = AccountManager.getInstance().isCurrentUidString(uid);
        String nickName = "";
        if (isMe) {
            nickName = context.getString(R.string.me);
        } else {
            nickName = UserInfoCache.getInstance().getDisplayName(uid);
            if (nickName == null) {
                try {
                    nickName = message.getStringAttribute(MSG_CONTENT_NICK_NAME);
                } catch (Exception e) {
                }
            }
        }
        if (nickName == null) {
            nickName = "";
        }

        if (message.getType() == EMMessage.Type.TXT) {
            int type = MSG_CONTENT_TYPE_COMMON;
            try {
                // A text message without the type attribute keeps MSG_CONTENT_TYPE_COMMON and goes
                // to the generic preview at the end.
                type = message.getIntAttribute(MSG_CONTENT_TYPE);
            } catch (EaseMobException e) {
            }

            // The cast holds because this branch runs only for TXT messages.
            TextMessageBody msgBody = (TextMessageBody) message.getBody();

            String msgContent = msgBody.getMessage();

            if (msgContent == null) {
                msgContent = "";
            }

            // Join notices show their raw body, except that the current user sees the welcome
            // string instead.
            if (type == MSG_CONTENT_TYPE_ADD_GROUP) {
                if (isMe) {
                    msgContent = context.getString(R.string.chat_welcome_join_group);
                }
                return msgContent;
            } else if (type == MSG_CONTENT_TYPE_SEND_HONGBAO) {//发红包消息
                // With no known name the preview is empty and a user-info fetch starts, so a later
                // call may find the name in UserInfoCache.
                if (nickName == null || nickName.isEmpty()) {
                    UserInfoCache.getInstance().fetchUserInfo(uid);//请求该用户的信息
                    return "";
                }
                return context.getString(R.string.chat_send_hongbao, nickName);
            } else if (type == MSG_CONTENT_TYPE_GET_HONGBAO) {//领红包消息

                if (nickName == null || nickName.isEmpty()) {
                    UserInfoCache.getInstance().fetchUserInfo(uid);//请求该用户的信息
                    return "";
                }
                // Example: nickName Lee and body 5.00 give Lee:5.00.
                return nickName + ":" + msgContent;
            } else if (type == MSG_CONTENT_TYPE_CASE_CHECKED || type == MSG_CONTENT_TYPE_REMIND_RECORD) {
                // Review and reminder notices show only their body, with no sender prefix, even in
                // groups.
                return msgContent;
            }
        }


        StringBuilder builder = new StringBuilder();
        // Generic case: in a group chat a message from Wang with body hello gives Wang:hello, and
        // a one-to-one chat gives just hello. Non-text messages also reach this point.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            builder.append(nickName).append(":");
        }
        builder.append(getMsgContent(context, message));


        return builder.toString();
    }

    /**
     * 获得聊天内容摘要
     */
    public static String getMsgContent(Context context, EMMessage message) {
        // Voice messages map to the localized voice label and text messages to their body; every
        // other message type returns null.
        String ret = null;
        switch (message.getType()) {
            case VOICE:
                ret = context.getString(R.string.voice);
                break;
            case TXT:
                TextMessageBody msgBody = null;
                msgBody = (TextMessageBody) message.getBody();
                ret = msgBody.getMessage();
                break;
        }

        return ret;
    }

    /**
     * 获得从会话id获得名称
     *
     * @param conversation
     * @return
     */
    public static String getConversationName(EMConversation conversation) {
        // The conversation user name is either a group id or a user id. It is checked against
        // every group EMGroupManager lists, the first match wins, and a matched group with a
        // non-null nick supplies the name.
        boolean isGroupChat = false;
        EMContact contact = null;
        String chatGroupId = conversation.getUserName();
        // All groups are scanned on each call, so the cost grows with the number of groups held.
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup group : groups) {
            if (group.getGroupId().equals(chatGroupId)) {
                contact = group;
                isGroupChat = true;
                break;
            }
        }

        String realGroupName = null;

        if (isGroupChat && contact.getNick() != null) {
            realGroupName = contact.getNick();
        } else {
            // Users, and groups without a nick, get the UserInfoCache display name, falling back
            // to the raw id: u42 with no cache entry returns u42.
            realGroupName = UserInfoCache.getInstance().getDisplayName(chatGroupId);
            if (realGroupName == null) {
                realGroupName = chatGroupId;
            }
        }
        return realGroupName;
    }


    /**
     * Plays the default notification sound once through a new MediaPlayer. The data source is set
     * first, but the player is prepared and started only when the notification stream volume is
     * above zero, so a muted stream stays silent. prepare() runs synchronously. Setup and playback
     * exceptions are printed and swallowed, so callers never see a failure.
     */
    public static void playSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(SMTApplication.getContext(), notification);

            AudioManager audioManager =
                    (AudioManager) SMTApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            // A volume of zero skips prepare and start entirely rather than playing silently.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a plain text message, marks it by chatType, appends it to the given conversation and
     * records an analytics event. The builders below follow the same order, and only
     * forwardEvaluateMsg also calls EMChatManager.sendMessage.
     */
    public static void sendMsg(Context context, int chatType, String messageContent,
                               EMConversation conversation, final String toChatUsername) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        // Every chatType other than MSG_TYPE_CHAT, including MSG_TYPE_UNKOWN and MSG_TYPE_CONSULT,
        // produces a group chat message.
        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Visit messages carry monitor value 3, so getMsgType on the receiving side classifies
        // them as MSG_TYPE_VISIT without a group lookup.
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);
        // 设置消息body
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        // Analytics choice: MSG_TYPE_GROUP and MSG_TYPE_VISIT are tracked per group id, and every
        // other chatType, consult included, logs the generic ChatMsg event.
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }


    /**
     * Shares a contact card. Besides the body it stores content type 3, the shared account id, and
     * the current user's nick and real name, with a null real name stored as the empty string.
     * getMessageDigest falls back to that nick_name attribute when a receiver has no cached name.
     */
    public static void forwardAccountMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername, final String accountId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);
        message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_SHARE_ACCOUNT);
        message.setAttribute(MSG_CONTENT_SHARE_ACCOUNT_ID, accountId);
        message.setAttribute(MSG_CONTENT_NICK_NAME, AccountManager.getInstance().getNickName());
        message.setAttribute(MSG_CONTENT_REAL_NAME, AccountManager.getInstance().getAccountInfo().real_name != null ? AccountManager.getInstance().getAccountInfo()
                .real_name : "");
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }


    /**
     * Shares a blood pressure reading as content type 5. High, low, time and heart rate go in as
     * int attributes and remarks as a string, all under the MSG_BLOOD_PRESSURE_* keys.
     */
    public static void forwardBloodPressureMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername, final String bloodPressureId, int bloodPressureHigh, int bloodPressureLow, int bloodPressureTime, int heartRate, String remarks) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);
        message.addBody(txtBody);

        message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_SHARE_BLOOD_PRESSURE);
        message.setAttribute(MSG_BLOOD_PRESSURE_ID, bloodPressureId);
        message.setAttribute(MSG_BLOOD_PRESSURE_HIGH, bloodPressureHigh);
        message.setAttribute(MSG_BLOOD_PRESSURE_LOW, bloodPressureLow);
        message.setAttribute(MSG_BLOOD_PRESSURE_TIME, bloodPressureTime);
        message.setAttribute(MSG_BLOOD_PRESSURE_HEART_RATE, heartRate);
        message.setAttribute(MSG_BLOOD_PRESSURE_REMARKS, remarks);

        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);


        // 把messgage加到conversation中

        conversation.addMessage(message);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }

    /**
     * Shares an article. Content type 20 and the article attributes are written only when
     * Util.isEmpty says title is not empty. Otherwise the result is an ordinary text message,
     * which readers treat as MSG_CONTENT_TYPE_COMMON.
     */
    public static void forwardArticleMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername,
                                         final String title, final String thumb, final String desc, final String url, String uid, String name, String tid) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);

        message.addBody(txtBody);
        if (!Util.isEmpty(title)) {
            message.setAttribute(MSG_ARTICLE_TID, tid);
            message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_SHARE_ARTICLE);
            message.setAttribute(MSG_ARTICLE_TITLE, title);
            message.setAttribute(MSG_ARTICLE_PIC, thumb);
            message.setAttribute(MSG_ARTICLE_ABSTRACT, desc);
            message.setAttribute(MSG_ARTICLE_URL, url);
            // The author uid and name are added as a pair, and only when uid is non-null.
            if (uid != null) {
                message.setAttribute(MSG_ARTICLE_UID, uid);
                message.setAttribute(MSG_ARTICLE_NAME, name);
            }
        }

        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }

    /**
     * Shares a diet record as content type 4, with the id, meal and word as strings and the time
     * and calories as ints.
     */
    public static void forwardDietMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername, final String foodId, final String meal, final int time, final String word, final String photo, final int calories) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);

        message.addBody(txtBody);
        message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_SHARE_DIET);
        message.setAttribute(MSG_DIET_ID, foodId);
        message.setAttribute(MSG_DIET_MEAL, meal);
        message.setAttribute(MSG_DIET_TIME, time);
        message.setAttribute(MSG_DIET_WORD, word);
        // The image key is left out when photo is null, so readers must treat it as optional.
        if (photo != null) {
            message.setAttribute(MSG_DIET_IMG, photo);
        }
        message.setAttribute(MSG_DIET_CALORIES, calories);

        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }

    /**
     * Shares a CGM record as content type 2. The record id is an int attribute, and the sender
     * nick and real name are attached as in forwardAccountMsg.
     */
    public static void forwardCgmMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername, final int recordId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);
        message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_SHARE_CGM);
        message.setAttribute(MSG_CONTENT_SHARE_CGM_ID, recordId);
        message.setAttribute(MSG_CONTENT_NICK_NAME, AccountManager.getInstance().getNickName());
        message.setAttribute(MSG_CONTENT_REAL_NAME, AccountManager.getInstance().getAccountInfo().real_name != null ? AccountManager.getInstance().getAccountInfo()
                .real_name : "");
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }

    /**
     * Shares a finger blood record as content type 1, with the sender nick and real name.
     * recordTime is stored as its decimal string (12345 becomes "12345"), and recordId goes under
     * the share uid key.
     */
    public static void forwardFingerBloodMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername, final long recordTime, final String recordId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatType == MSG_TYPE_VISIT) {
            message.setAttribute(MsgUtil.MSG_CONTENT_MONITOR, MSG_CONTENT_VISIT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);
        message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_SHARE_FINGER_BLOOD);
        message.setAttribute(MSG_CONTENT_SHARE_FINGER_BLOOD_TIME, String.valueOf(recordTime));
        message.setAttribute(MSG_CONTENT_SHARE_FINGER_BLOOD_UID, recordId);
        message.setAttribute(MSG_CONTENT_NICK_NAME, AccountManager.getInstance().getNickName());
        message.setAttribute(MSG_CONTENT_REAL_NAME, AccountManager.getInstance().getAccountInfo().real_name != null ? AccountManager.getInstance().getAccountInfo()
                .real_name : "");
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_VISIT) {
            AnalyticsTracker.getInstance().trackMonitorGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }

    /**
     * Sends a doctor rating as content type 30, with the star count, doctor uid and service id.
     * Unlike the other builders it sets a monitor marker only for MSG_TYPE_CONSULT, sets none for
     * visit groups, hands the message to EMChatManager.sendMessage, and tracks consult groups with
     * their own analytics call.
     */
    public static void forwardEvaluateMsg(Context context, int chatType, String messageContent, EMConversation conversation, final String toChatUsername, final int star, final String doctorUid, final String serviceId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        if (chatType != MSG_TYPE_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Value 4 makes getMsgType classify the message as MSG_TYPE_CONSULT on receipt.
        if (chatType == MSG_TYPE_CONSULT) {
            message.setAttribute(MSG_CONTENT_MONITOR, MSG_CONTENT_CONSULT_VALUE);
        }
        // 如果是群聊，设置chattype,默认是单聊

        // 新建一个文本消息
        TextMessageBody txtBody = new TextMessageBody(messageContent);
        message.addBody(txtBody);
        message.setAttribute(MSG_EVALUATE_STAR, star);
        message.setAttribute(MSG_EVALUATE_DOCTOR_UID, doctorUid);
        message.setAttribute(MSG_EVALUATE_SERVICE_ID, serviceId);

        message.setAttribute(MSG_CONTENT_TYPE, MSG_CONTENT_TYPE_EVALUATE);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);

        // 把messgage加到conversation中

        conversation.addMessage(message);
        // The message is added to the local conversation first and then sent with a null callback,
        // so no send result is reported here.
        EMChatManager.getInstance().sendMessage(message, null);
        if (chatType == MSG_TYPE_GROUP) {
            AnalyticsTracker.getInstance().trackChatGroupMsg(context, toChatUsername);
        } else if (chatType == MSG_TYPE_CONSULT) {
            AnalyticsTracker.getInstance().trackConsultGroupMsg(context, toChatUsername);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context, "ChatMsg");
        }
    }

    //对应int类型
    public static String getString(int mContactType) {
        // Maps a content type code to its constant name as a string. Values without a case, such
        // as 99, give UNKNOWN_TYPE.
        String fatherPath = "";
        switch (mContactType) {
            case MSG_CONTENT_TYPE_COMMON:
                fatherPath = "MSG_CONTENT_TYPE_COMMON";
                break;
            case MSG_CONTENT_TYPE_SHARE_FINGER_BLOOD:
                fatherPath = "MSG_CONTENT_TYPE_SHARE_FINGER_BLOOD";
                break;
            case MSG_CONTENT_TYPE_SHARE_CGM:
                fatherPath = "MSG_CONTENT_TYPE_SHARE_CGM";
                break;
            case MSG_CONTENT_TYPE_SHARE_ACCOUNT:
                fatherPath = "MSG_CONTENT_TYPE_SHARE_ACCOUNT";
                break;
            case MSG_CONTENT_TYPE_ADD_GROUP:
                fatherPath = "MSG_CONTENT_TYPE_ADD_GROUP";
                break;
            case MSG_CONTENT_TYPE_CASE_CHECKED:
                fatherPath = "MSG_CONTENT_TYPE_CASE_CHECKED";
                break;
            case MSG_CONTENT_TYPE_HOLDER:
                fatherPath = "MSG_CONTENT_TYPE_HOLDER";
                break;
            case MSG_CONTENT_TYPE_CONSULT_CLOSE_MSG:
                fatherPath = "MSG_CONTENT_TYPE_CONSULT_CLOSE_MSG";
                break;
            case MSG_CONTENT_TYPE_CONSULT_OPEN_MSG:
                fatherPath = "MSG_CONTENT_TYPE_CONSULT_OPEN_MSG";
                break;
            case MSG_CONTENT_TYPE_VISIT_CLOSED:
                fatherPath = "MSG_CONTENT_TYPE_VISIT_CLOSED";
                break;
            case MSG_CONTENT_TYPE_REMIND_RECORD:
                fatherPath = "MSG_CONTENT_TYPE_REMIND_RECORD";
                break;
            case MSG_CONTENT_TYPE_SHARE_ARTICLE:
                fatherPath = "MSG_CONTENT_TYPE_SHARE_ARTICLE";
                break;
            case MSG_CONTENT_TYPE_GET_HONGBAO:
                fatherPath = "MSG_CONTENT_TYPE_GET_HONGBAO";
                break;
            case MSG_CONTENT_TYPE_SEND_HONGBAO:
                fatherPath = "MSG_CONTENT_TYPE_SEND_HONGBAO";
                break;
            default:
                fatherPath = "UNKNOWN_TYPE";
        }
        return fatherPath;
    }

    /**
     * True when the value matches none of the MSG_CONTENT_TYPE_* constants: 20 gives false and 11
     * gives true.
     */
    public static boolean isUnKnownType(final int mGroupType) {
        if (mGroupType != MSG_CONTENT_TYPE_COMMON && mGroupType != MSG_CONTENT_TYPE_SHARE_FINGER_BLOOD && mGroupType != MSG_CONTENT_TYPE_SHARE_CGM && mGroupType != MSG_CONTENT_TYPE_SHARE_ACCOUNT
                && mGroupType != MSG_CONTENT_TYPE_ADD_GROUP && mGroupType != MSG_CONTENT_TYPE_CASE_CHECKED && mGroupType != MSG_CONTENT_TYPE_SHARE_ARTICLE && mGroupType != MSG_CONTENT_TYPE_HOLDER
                && mGroupType != MSG_CONTENT_TYPE_REMIND_RECORD && mGroupType != MSG_CONTENT_TYPE_VISIT_CLOSED && mGroupType != MSG_CONTENT_TYPE_CONSULT_OPEN_MSG && mGroupType != MSG_CONTENT_TYPE_CONSULT_CLOSE_MSG
                && mGroupType != MSG_CONTENT_TYPE_SEND_HONGBAO && mGroupType != MSG_CONTENT_TYPE_GET_HONGBAO
                && mGroupType != MSG_CONTENT_TYPE_SHARE_DIET && mGroupType != MSG_CONTENT_TYPE_SHARE_BLOOD_PRESSURE
                && mGroupType != MSG_CONTENT_TYPE_EVALUATE) {
            return true;
        }
        return false;
    }


    /**
     * Classifies a message. One-to-one chats are MSG_TYPE_CHAT; any other chat type is decided by
     * the monitor attribute, where a missing attribute counts as 0, 3 gives MSG_TYPE_VISIT, 4
     * gives MSG_TYPE_CONSULT, and a read failure gives -1.
     */
    public static int getMsgType(final EMMessage msg) {
        if (msg.getChatType() == EMMessage.ChatType.Chat) {
            return MSG_TYPE_CHAT;
        }
        try {
            final int type = msg.getIntAttribute(MSG_CONTENT_MONITOR, 0);
            if (type == MSG_CONTENT_VISIT_VALUE) {
                return MSG_TYPE_VISIT;
            } else if (type == MSG_CONTENT_CONSULT_VALUE) {
                return MSG_TYPE_CONSULT;
            }
        } catch (final Exception e) {
            return -1;
        }
        // With no marker, the recipient id is resolved to a group id. An unknown group gives
        // MSG_TYPE_UNKOWN, a group that UnreadMessageManager recognizes gives MSG_TYPE_VISIT, and
        // anything else is MSG_TYPE_GROUP.
        String toChatUsername = msg.getTo();
        final String groupId = GroupInfoManager.getInstance().getGroupId(toChatUsername);
        if (groupId == null) {
            //无效消息
            return MSG_TYPE_UNKOWN;
        }
        if (UnreadMessageManager.isGroupId(groupId)) {
            return MSG_TYPE_VISIT;
        }
        return MSG_TYPE_GROUP;
    }

    /**
     * 处理收到的消息；返回true表示该群已关闭，消息已从会话中移除
     */
    public static boolean handleMessageReceive(EMMessage message, int contentType, String groupId) {
        // A message that looks like a visit-group message, for a group GroupInfoManager no longer
        // lists as a visit group, drops that group locally. This runs before the close check and
        // regardless of content type.
        if (message.getChatType() == EMMessage.ChatType.GroupChat && getMsgType(message) == MSG_TYPE_VISIT
                && !GroupInfoManager.getInstance().isVisitGroup(groupId)) {
            GroupInfoManager.getInstance().removeGroup(groupId);
        }
        boolean shutDown;
        // A group-closed notice is removed from its conversation by message id and the group is
        // dropped locally; this is the only path that returns true.
        if (contentType == MSG_CONTENT_TYPE_VISIT_CLOSED) {
            EMChatManager.getInstance().getConversation(groupId).removeMessage(message.getMsgId());
            GroupInfoManager.getInstance().removeGroup(groupId);
            shutDown = true;
        } else {
            // Other non-command messages refresh the sender's user info. Hongbao messages take the
            // sender from the uid attribute instead, as getMessageDigest does, and skip the fetch
            // when that attribute is absent.
            if (message.getType() != EMMessage.Type.CMD) {
                if (contentType != MSG_CONTENT_TYPE_SEND_HONGBAO && contentType != MSG_CONTENT_TYPE_GET_HONGBAO) {
                    UserInfoCache.getInstance().fetchUserInfo(message.getFrom());
                } else {
                    try {
                        String uid = message.getStringAttribute(MSG_CONTENT_UID);
                        UserInfoCache.getInstance().fetchUserInfo(uid);
                    } catch (EaseMobException e) {
                    }
                }
            }
            shutDown = false;
        }
        return shutDown;
    }
}
