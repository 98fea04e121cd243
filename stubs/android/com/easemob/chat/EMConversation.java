// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). The messages with one peer (id = peer uid) or in one group (id = group id), in the order
// they arrived, oldest first, with the count of received messages not yet read. Every change is
// saved to the logged-in user's file by EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    final String id;
    boolean group;
    int unreadCount;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, boolean group) {
        this.id = id;
        this.group = group;
    }

    public String getUserName() {
        return id;
    }

    public boolean isGroup() {
        return group || EMGroupManager.getInstance().getGroup(id) != null;
    }

    public int getMsgCount() {
        synchronized (EMChatManager.getInstance().lock) {
            return messages.size();
        }
    }

    /** As the SDK does, reading a message by position marks it read (a chat screen shows it). */
    public EMMessage getMessage(int index) {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            EMMessage message = messages.get(index);
            if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
                message.unread = false;
                if (unreadCount > 0) {
                    unreadCount--;
                }
                manager.save();
            }
            return message;
        }
    }

    public EMMessage getLastMessage() {
        synchronized (EMChatManager.getInstance().lock) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        return unreadCount;
    }

    public void resetUnreadMsgCount() {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            unreadCount = 0;
            for (EMMessage message : messages) {
                message.unread = false;
            }
            manager.save();
        }
    }

    /** Appends the message and keeps it, without sending it and without counting it unread. */
    public void addMessage(EMMessage message) {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            manager.putMessage(this, message, false);
            manager.save();
        }
    }

    public void removeMessage(String msgId) {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            for (int i = 0; i < messages.size(); i++) {
                EMMessage message = messages.get(i);
                if (message.getMsgId().equals(msgId)) {
                    messages.remove(i);
                    manager.messages.remove(msgId);
                    if (message.direct == EMMessage.Direct.RECEIVE && message.unread && unreadCount > 0) {
                        unreadCount--;
                    }
                    manager.save();
                    return;
                }
            }
        }
    }

    /**
     * Older messages than startMsgId. Every stored message is already in memory, so there are none
     * to add: the list is empty.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }
}
