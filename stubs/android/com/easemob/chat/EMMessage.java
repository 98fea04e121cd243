// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). One chat message: id, kind, single or group chat, direction, send status, sender,
// receiver (peer uid or group id), time, one body and typed attributes. A new message starts as
// CREATE; EMChatManager.sendMessage moves it to INPROGRESS and then SUCCESS or FAIL.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, VOICE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public Direct direct = Direct.SEND;
    public Status status = Status.CREATE;
    public boolean isAcked = false;

    String msgId;
    Type type;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    long msgTime;
    MessageBody body;
    /** CMD messages carry an action instead of a body. */
    String action;
    final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    boolean listened = false;
    /** Whether the message counts (or counted) towards its conversation's unread messages. */
    boolean unread = true;

    EMMessage(Type type) {
        this.type = type;
    }

    /**
     * A message to send, from the logged-in user, not yet addressed: the caller sets the receiver
     * and the body.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.msgId = UUID.randomUUID().toString();
        message.direct = Direct.SEND;
        message.status = Status.CREATE;
        message.msgTime = System.currentTimeMillis();
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setReceipt(String receipt) {
        this.to = receipt;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, Integer.valueOf(value));
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (!(value instanceof Number)) {
            throw new EaseMobException("no int attribute " + key);
        }
        return ((Number) value).intValue();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new EaseMobException("no string attribute " + key);
        }
        return (String) value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean isListened() {
        return listened;
    }

    /** false: the message does not raise its conversation's unread count when stored. */
    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * The MSG of the chat transport; with local state also direction, status and the flags, as the
     * message is kept in the user's file.
     */
    JSONObject toJson(boolean withLocalState) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", msgId);
        json.put("from", from == null ? "" : from);
        json.put("to", to == null ? "" : to);
        json.put("chat_type", chatType.name());
        json.put("type", type.name());
        json.put("time", msgTime);
        if (type == Type.CMD) {
            json.put("body", new JSONObject().put("action", action == null ? "" : action));
        } else {
            json.put("body", body == null ? new JSONObject() : body.toJson());
        }
        JSONObject attrs = new JSONObject();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            attrs.put(entry.getKey(), entry.getValue());
        }
        json.put("attributes", attrs);
        if (withLocalState) {
            json.put("direct", direct.name());
            json.put("status", status.name());
            json.put("acked", isAcked);
            json.put("listened", listened);
            json.put("unread", unread);
            if (body instanceof VoiceMessageBody && ((VoiceMessageBody) body).localUrl != null) {
                json.put("local_url", ((VoiceMessageBody) body).localUrl);
            }
        }
        return json;
    }

    /**
     * Reads a MSG of the chat transport (a received message: RECEIVE, SUCCESS) or a stored message
     * (its local state when present).
     */
    static EMMessage fromJson(JSONObject json) throws JSONException {
        EMMessage message = new EMMessage(Type.valueOf(json.getString("type")));
        message.msgId = json.getString("msg_id");
        message.from = json.optString("from", null);
        message.to = json.optString("to", null);
        message.chatType = "GroupChat".equals(json.optString("chat_type")) ? ChatType.GroupChat : ChatType.Chat;
        message.msgTime = json.optLong("time", System.currentTimeMillis());
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        if (message.type == Type.TXT) {
            message.body = new TextMessageBody(body.optString("text", ""));
        } else if (message.type == Type.VOICE) {
            String url = body.optString("url", null);
            message.body = new VoiceMessageBody(json.optString("local_url", null),
                    url == null || url.length() == 0 ? null : url, body.optInt("length", 0));
        } else {
            message.action = body.optString("action", "");
        }
        JSONObject attrs = json.optJSONObject("attributes");
        if (attrs != null) {
            Iterator<String> keys = attrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = attrs.get(key);
                if (value instanceof Long && (Long) value >= Integer.MIN_VALUE && (Long) value <= Integer.MAX_VALUE) {
                    value = Integer.valueOf(((Long) value).intValue());
                } else if (value instanceof JSONObject || value instanceof org.json.JSONArray) {
                    value = value.toString();
                }
                message.attributes.put(key, value);
            }
        }
        message.direct = Direct.valueOf(json.optString("direct", Direct.RECEIVE.name()));
        message.status = Status.valueOf(json.optString("status", Status.SUCCESS.name()));
        message.isAcked = json.optBoolean("acked", false);
        message.listened = json.optBoolean("listened", false);
        message.unread = json.optBoolean("unread", true);
        return message;
    }
}
