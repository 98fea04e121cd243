package com.calbevel.patient.chat;

import android.content.Context;
import android.content.IntentFilter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton over the chat SDK's conversations. Consult groups (group_type 4) form the group list,
 * shown on the consult tab; every other conversation forms the normal list of the session tab.
 * Unread counts of both lists feed the tab badges and the launcher badge. Also keeps the input
 * drafts, keyed by the conversation user name.
 */
public class UnreadMessageManager {
	private static UnreadMessageManager instance = null;

	/**
	 * @brief 取得实例
	 */
	public synchronized static UnreadMessageManager getInstance() {
		// 第一次检查instance,不加互斥锁
		if (instance == null) {
			// 加上互斥锁
			synchronized (UnreadMessageManager.class) {
				// 第二次检查instance,加上互斥锁
				if (instance == null) {
					instance = new UnreadMessageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private UnreadMessageManager() {
	}

	// 草稿，按会话用户名保存
	private HashMap<String, String> attributes = new HashMap<String, String>();

	// 未读数变化的监听者（首页）
	private OnCountsChangedListener listener;

	// 新消息广播接收者，register时创建
	private MessageReceiver messageReceiver;

	/**
	 * A group the group cache knows as an official group (group_type 2) under this name.
	 */
	public static boolean isOfficial(String name) {
		if (!Util.isEmpty(name)) {
			Iterator iterator = GroupInfoManager.getInstance().groupItems.values().iterator();
			while (iterator.hasNext()) {
				GroupDataItem item = (GroupDataItem) iterator.next();
				if (item != null && item.group_type == 2 && name.equals(item.group_name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes the server group id (GroupDataItem.group_id, not the chat group id). True when the
	 * group cache holds it as a doctor group (group_type 3), the type visit groups have.
	 */
	public static boolean isGroupId(String groupId) {
		if (!Util.isEmpty(groupId)) {
			Iterator iterator = GroupInfoManager.getInstance().groupItems.values().iterator();
			while (iterator.hasNext()) {
				GroupDataItem item = (GroupDataItem) iterator.next();
				if (item != null && item.group_type == 3 && groupId.equals(item.group_id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Registers the new-message receiver on the context; unregister undoes it. Its priority 3
	 * puts it after the open chat's receiver (5) and before the app-wide one (1).
	 */
	public void register(Context context) {
		if (messageReceiver == null) {
			messageReceiver = new MessageReceiver(this);
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(3);
			context.registerReceiver(messageReceiver, intentFilter);
		}
	}

	public void unregister(Context context) {
		if (messageReceiver != null) {
			try {
				context.unregisterReceiver(messageReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			messageReceiver = null;
		}
	}

	public void setListener(OnCountsChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the listener only when it is the given one.
	 */
	public void clearListener(OnCountsChangedListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	/**
	 * All conversations, the one with user 1000002 first, the others newest first.
	 */
	public List<EMConversation> getSortedConversations() {
		ArrayList<EMConversation> conversations = new ArrayList<EMConversation>(EMChatManager.getInstance()
				.getAllConversations().values());
		Collections.sort(conversations, new ConversationComparator(this));
		return conversations;
	}

	/**
	 * Conversations of consult groups, in the order of getSortedConversations.
	 */
	public List<EMConversation> getGroupConversations() {
		ArrayList<EMConversation> conversations = new ArrayList<EMConversation>();
		for (EMConversation conversation : getSortedConversations()) {
			if (isConsultConversation(conversation)) {
				conversations.add(conversation);
			}
		}
		return conversations;
	}

	/**
	 * Every conversation that is not a consult group, in the order of getSortedConversations.
	 */
	public List<EMConversation> getNormalConversations() {
		ArrayList<EMConversation> conversations = new ArrayList<EMConversation>();
		for (EMConversation conversation : getSortedConversations()) {
			if (!isConsultConversation(conversation)) {
				conversations.add(conversation);
			}
		}
		return conversations;
	}

	private boolean isConsultConversation(EMConversation conversation) {
		return conversation.isGroup() && GroupInfoManager.getInstance().isConsultGroup(conversation.getUserName());
	}

	/**
	 * Unread messages of the normal conversations.
	 */
	public int getUnreadCount() {
		int count = 0;
		for (EMConversation conversation : getNormalConversations()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Unread messages of the conversation with this user name or group id; 0 when there is none.
	 */
	public int getUnreadCount(String username) {
		if (!Util.isEmpty(username)) {
			for (EMConversation conversation : getSortedConversations()) {
				if (username.equals(conversation.getUserName())) {
					return conversation.getUnreadMsgCount();
				}
			}
		}
		return 0;
	}

	/**
	 * Unread messages of the consult groups.
	 */
	public int getUnreadGroupCount() {
		int count = 0;
		for (EMConversation conversation : getGroupConversations()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Counts again and hands both counts to the listener, if one is set. Call on the UI thread:
	 * the listener updates views. Group conversations whose group is not known yet (a new
	 * message in a group) get their group info fetched.
	 */
	public void refreshAndNotify() {
		GroupInfoManager.getInstance().loadAllSessionGroups(false);
		OnCountsChangedListener current = listener;
		if (current != null) {
			current.onCountsChanged(getUnreadCount(), getUnreadGroupCount());
		}
	}

	public void refreshUnreadCounts() {
		refreshAndNotify();
	}

	public String getAttribute(String username) {
		return attributes.get(username);
	}

	public String getDraft(String username) {
		return getAttribute(username);
	}

	public void setAttribute(String username, String value) {
		attributes.put(username, value);
	}

	public void removeAttribute(String username) {
		attributes.remove(username);
	}
}
