/*
 * Holds, as a singleton, facts about each group keyed by Easemob group id, and answers questions
 * about them. Group type 3 is treated as a doctor group and type 4 as a consult group, with state
 * fields and times refining each check. Reads hit groupItems directly on the caller's thread,
 * while most changes are handed as task objects to the main handler. The map is restored from a
 * per-account file by readGroupInfo and written back as snapshots on a single save thread. It also
 * reacts to Easemob group events: it refreshes a group when an application is accepted and drops
 * the conversation when the user is removed.
 */
package com.calbevel.patient.chat;

import android.content.Context;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;
import com.easemob.exceptions.EaseMobException;
import com.calbevel.common.Logger;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.net.data.GetGroupInfoBatchData;
import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;
import com.calbevel.patient.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupInfoManager implements GroupChangeListener {
	private static GroupInfoManager instance = null;
	// One thread saves the cache snapshots, in the order they were taken.
	private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * @brief 取得实例
	 */
	public synchronized static GroupInfoManager getInstance() {
		// 第一次检查instance,不加互斥锁
		if (instance == null) {
			// 加上互斥锁
			synchronized (GroupInfoManager.class) {
				// 第二次检查instance,加上互斥锁
				if (instance == null) {
					instance = new GroupInfoManager();
				}
			}
		}
		return instance;
	}

	private GroupInfoManager() {
	}

	/**
	 * Iterated by notifyGroupsLoaded. It is a plain ArrayList, so add and remove must not run from
	 * inside onGroupDataChanged or on another thread during a notify.
	 */
	private ArrayList<GroupDataListener> listeners = new ArrayList<GroupDataListener>();

	public void addListener(GroupDataListener listener) {
		listeners.add(listener);
	}

	public void removeListener(GroupDataListener listener) {
		listeners.remove(listener);
	}

	// 会话对应的环信会话id
	HashSet groupIds = new HashSet();

	// 等待失败的会话是
	HashSet pendingGroupIds = new HashSet();

	// 群组数据源
	HashMap<String, GroupDataItem> groupItems = new HashMap<String, GroupDataItem>();

	/**
	 * @brief 取得医生群的当前状态
	 * 
	 * @param groupId
	 *            环信群组id
	 */
	public boolean isConsultActive(String groupId) {
		boolean ret = false;
		if (!Util.isEmpty(groupId)) {
			// Times are compared in whole seconds. At 5,999 ms now is 5, so an end time of 6 still
			// counts as active and an end time of 5 does not.
			long serverTime = System.currentTimeMillis() / 1000L;
			GroupDataItem groupDataItem = groupItems
					.get(groupId);
			if (groupDataItem != null) {
				// Only consult groups (type 4) in state 1 qualify; a missing item or an empty id
				// gives false.
				if (groupDataItem.group_type == 4) {
					if (groupDataItem.consult_state == 1
							&& groupDataItem.consult_end_time > serverTime) {
						ret = true;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * @brief 是否是就诊群
	 */
	public boolean isVisitGroup(String groupId) {
		boolean ret = false;
		if (!Util.isEmpty(groupId)) {
			GroupDataItem groupDataItem = groupItems
					.get(groupId);
			if (groupDataItem != null) {
				// Type 3 with visit_state 1. isDoctorGroup drops the state check, and
				// isVerifiedDoctorGroup checks is_v instead.
				if (groupDataItem.group_type == 3) {
					if (groupDataItem.visit_state == 1) {
						ret = true;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * @brief 是否为认证医生群
	 */
	public boolean isVerifiedDoctorGroup(String groupId) {
		boolean ret = false;
		if (!Util.isEmpty(groupId)) {
			GroupDataItem groupDataItem = groupItems
					.get(groupId);
			if (groupDataItem != null) {
				if (groupDataItem.group_type == 3) {
					if (groupDataItem.is_v == 1) {
						ret = true;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * @brief 是否是医生群
	 */
	public boolean isDoctorGroup(String groupId) {
		boolean ret = false;
		if (!Util.isEmpty(groupId)) {
			GroupDataItem groupDataItem = groupItems
					.get(groupId);
			if (groupDataItem != null) {
				if (groupDataItem.group_type == 3) {
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * @brief 是否是咨询医生群
	 * 
	 * @param groupId
	 *            环信群组id
	 */
	public boolean isConsultGroup(String groupId) {
		boolean ret = false;
		if (!Util.isEmpty(groupId)) {
			GroupDataItem item = groupItems.get(groupId);
			if (item != null) {
				if (item.group_type == 4) {
					ret = true;
				}
			}
		}
		return ret;
	}

	public String getDoctorTitle(String groupId) {
		String ret = null;
		if (!Util.isEmpty(groupId)) {
			GroupDataItem groupDataItem = groupItems
					.get(groupId);
			if (groupDataItem != null) {
				if (!Util.isEmpty(groupDataItem.doctor_title)) {
					ret = groupDataItem.doctor_title;
				}
			}
		}

		return ret;
	}

	public String getDoctorUid(String groupId) {
		String ret = null;
		if (!Util.isEmpty(groupId)) {
			GroupDataItem groupDataItem = groupItems
					.get(groupId);
			if (groupDataItem != null) {
				if (!Util.isEmpty(groupDataItem.doctor_uid)) {
					ret = groupDataItem.doctor_uid;
				}
			}
		}

		return ret;
	}

	/**
	 * @brief 取群组名称
	 * 
	 * @param easemobId
	 *            环信群组id
	 * @return 群组名！=null，或者本地没有shele等于easemobId默认名称
	 */
	public String getGroupName(String easemobId) {
		// A null or empty id is returned as given, without a map lookup.
		String ret = easemobId;
		if (!Util.isEmpty(easemobId)) {
			GroupDataItem groupDataItem = groupItems
					.get(easemobId);
			if (groupDataItem != null) {
				if (!Util.isEmpty(groupDataItem.group_name)) {
					ret = groupDataItem.group_name;
				}
			}
		}

		return ret;
	}

	/**
	 * @brief 取群组头像
	 * 
	 * @param easemobId
	 *            环信群组id
	 * @return 群组头像，本地没有则为null
	 */
	public String getGroupHead(String easemobId) {
		String ret = null;
		if (!Util.isEmpty(easemobId)) {
			GroupDataItem groupDataItem = groupItems
					.get(easemobId);
			if (groupDataItem != null) {
				// Unlike getGroupName there is no fallback; a stored null or empty head is
				// returned as it is.
				ret = groupDataItem.group_head;
			}
		}

		return ret;
	}

	/**
	 * @brief 按环信群组id取群组id
	 */
	public String getGroupId(String easemobId) {
		String ret = null;
		if (!Util.isEmpty(easemobId)) {
			GroupDataItem groupDataItem = groupItems
					.get(easemobId);
			if (groupDataItem != null) {
				ret = groupDataItem.group_id;
			}
		}

		return ret;
	}

	/**
	 * @brief 咨询订单id
	 */
	public String getConsultOrderId(String easemobId) {
		String ret = null;
		if (!Util.isEmpty(easemobId)) {
			GroupDataItem groupDataItem = groupItems
					.get(easemobId);
			if (groupDataItem != null && !Util.isEmpty(groupDataItem.consult_order_id)) {
				ret = groupDataItem.consult_order_id;
			}
		}

		return ret;
	}
	/**
	 * @brief 咨询时间段
	 */
	public String getConsultTimeRange(Context context, String easemobId) {
		String ret = null;
		if (!Util.isEmpty(easemobId)) {
			GroupDataItem groupDataItem = groupItems
					.get(easemobId);
			if (groupDataItem != null && groupDataItem.group_type == 4) {
				// Stored times are in seconds, hence the *1000 before they go to getFormatTime and
				// getFormatMonthDay: start 100 and end 200 are passed as 100000 and 200000 ms and
				// joined by a dash. Equal or reversed times give null.
				if (groupDataItem.consult_end_time > groupDataItem.consult_start_time) {
					ret = Util.getFormatTime(context, groupDataItem.consult_start_time * 1000L) + "-" + Util.getFormatMonthDay(context, groupDataItem.consult_end_time * 1000L);
				}
			}
		}

		return ret;
	}
	
	public void removeGroup(String id) {
		if (!Util.isEmpty(id)) {
			// Empty ids are ignored; the work runs later on the handler's thread, not before this
			// returns.
			handler.post(new RemoveGroupTask(this, id));
		}
	}

	public void registerGroupListener() {
		// Registers this singleton with Easemob so that the GroupChangeListener callbacks below
		// start arriving.
		EMGroupManager.getInstance().addGroupChangeListener(this);
	}

	// 更新群组列表
	public void updateGroups(List items) {
		// A null or empty list posts nothing.
		if (items != null && items.size() > 0) {
			handler.post(new StoreGroupListTask(this, items));
		}
	}

	public void loadHXGroups() {
		Logger.log("GroupInfoManager", "loadHXGroups");
		// Runs on a fresh background thread on each call, not on the handler, so two calls can
		// overlap.
		Thread thread = new Thread(new LoadGroupsTask(this));
		thread.start();
	}

	/**
	 * Captured once, when the singleton is constructed, so getMainHandler must already return a
	 * handler by the first getInstance call.
	 */
	Handler handler = SMTApplication.getMainHandler();

	public String getGroupIdByDoctor(String doctorUid) {
		String ret = null;
		if (!Util.isEmpty(doctorUid)) {
			// HashMap order is unspecified, so if several type-3 groups share this doctor_uid,
			// which Easemob id comes back is not fixed.
			Iterator iterator = groupItems.values().iterator();
			while (iterator.hasNext()) {
				GroupDataItem groupDataItem = (GroupDataItem) iterator.next();
				if (groupDataItem != null) {
					if (groupDataItem.group_type == 3) {
						if (groupDataItem.doctor_uid != null && groupDataItem.doctor_uid.equals(doctorUid)) {
							ret = groupDataItem.easemob_group_id;
							break;
						}
					}
				}
			}
		}

		return ret;
	}

	public void refresh() {
		handler.post(new FetchAllGroupsTask(this));
	}

	/**
	 * @brief 取所有会话列表的群信息
	 */
	protected void loadAllSessionGroups(boolean refresh) {
		Logger.log("GroupInfoManager", "getAllSessionGroupInfo");
		handler.post(new FetchConversationGroupsTask(this, refresh));
	}

	void fetchGroupInfoBatch(GetGroupInfoBatchData data, HashSet groups) {
		ApiClient.getInstance().getGroupInfoBatch(data,
				new GroupInfoListener(this, groups));
	}

	final void notifyGroupsLoaded() {
		// 通知所有监听者数据发生改变
		for (GroupDataListener listener : listeners) {
			listener.onGroupDataChanged();
		}
	}

	private void loadGroupInfos(HashSet groupIds) {
		handler.post(new LoadFailedInfoTask(this, groupIds));
	}

	// 批量加载群组失败信息
	public void flushPendingGroups() {
		// Copies pendingGroupIds first, so the posted task works on the ids pending now even if
		// the set changes before it runs.
		loadGroupInfos(new HashSet(pendingGroupIds));
	}

	public void addGroupApplication(String groupId, String groupName,
			String head, int groupType, String uid, int state, String accept_uid) {
		// The arguments go to AddLocalGroupTask in its own order (head and state before
		// groupName), so keep the two in step when changing either.
		handler.post(new AddLocalGroupTask(this, groupId, head, state,
				groupName, uid, groupType, accept_uid));
	}

	public boolean readGroupInfo() {
		Logger.log("GroupInfoManager",
				"try to read group info : " + AccountManager.getInstance().getUid());

		// The file is per account: uid 42 reads group_42 in the account directory.
		File file = StorageManager.getInstance().getGroupFile(AccountManager.getInstance().getUid());

		ObjectInputStream ois = null;
		FileInputStream fis = null;
		boolean loaded = false;

		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// Replaces the whole map rather than merging, so nothing cached before the read
			// survives. A file holding any object that is not a HashMap fails the cast and lands
			// in the catch.
			groupItems = (HashMap) ois.readObject();
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure, including a missing or corrupt file, deletes the file so the bad
			// data is not read again.
			if (file != null) {
				file.delete();
			}
		} finally {
			if (ois != null) {
				// Closing the object stream also closes fis, so only one of the two is closed.
				// true is returned only when readObject succeeded and close did not throw, though
				// the map was already replaced either way.
				try {
					ois.close();
					if (loaded) {
						Logger.log("GroupInfoManager",
								"read group success : "
										+ AccountManager.getInstance().getUid());
						return true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Logger.log("GroupInfoManager",
				"read group failed : "
						+ AccountManager.getInstance().getUid());
		return false;
	}

	/**
	 * Copies the cache on the calling thread and saves the copy on the save thread, after the
	 * copies queued before it, so the caller is not blocked and later changes cannot touch it.
	 */
	void saveGroupInfoLater() {
		// The copy is shallow: the GroupDataItem objects are shared, so a change to an item's
		// fields before the write can still reach the saved file.
		final HashMap<String, GroupDataItem> snapshot = new HashMap<String, GroupDataItem>(groupItems);
		SAVE_EXECUTOR.execute(new Runnable() {
			public void run() {
				saveGroupInfo(snapshot);
			}
		});
	}

	public void saveGroupInfo(HashMap groupInfos) {
		Logger.log("GroupInfoManager",
				"try to save group info : " + AccountManager.getInstance().getUid());
		// The uid is read when the save runs on the save thread, not when the snapshot was taken.
		File file = StorageManager.getInstance().getGroupFile(AccountManager.getInstance().getUid());

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(groupInfos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The logged outcome depends only on whether the stream opened and closed: once oos
			// exists, a clean close logs success and returns.
			if (oos != null) {
				try {
					oos.close();
					Logger.log("GroupInfoManager",
							"save group success : "
									+ AccountManager.getInstance().getUid());
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Logger.log("GroupInfoManager",
				"save group failed : " + AccountManager.getInstance().getUid());
	}

	public void notifyGroupState(String groupId, int state) {
		handler.post(new SetVisitStateTask(this, groupId, state));
	}

	public void updateGroupInfo(String groupId,
			GetGroupInfoData.GroupInfo groupInfo) {
		// Infos without an easemob_group_id are dropped before posting; the groupId argument is
		// not checked.
		if (groupInfo != null && groupInfo.easemob_group_id != null) {
			handler.post(new StoreGroupInfoTask(this, groupInfo, groupId));
		}
	}

	public void updateGroupState(String groupId, int state) {
		handler.post(new SetConsultStateTask(this, groupId, state));
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName,
			String accepter) {
		Logger.log("GroupInfoManager", "onApplicationAccept groupId = " + groupId
				+ ", groupName = " + groupName + ", accepter = " + accepter);

		try {
			// Fetches the group from the server synchronously on the callback's thread, then
			// stores it locally. An EaseMobException is printed, and the local group is left as it
			// was.
			EMGroup group = EMGroupManager.getInstance().getGroupFromServer(
					groupId);
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName,
			String decliner, String reason) {
		Logger.log("GroupInfoManager", "onApplicationDeclined");
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName,
			String applyer, String reason) {
		Logger.log("GroupInfoManager", "onApplicationReceived");
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
		Logger.log("GroupInfoManager", "onGroupDestroy");
	}

	@Override
	public void onInvitationAccpted(String groupId, String inviter,
			String reason) {
		Logger.log("GroupInfoManager", "onInvitationAccpted");
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee,
			String reason) {
		Logger.log("GroupInfoManager", "onInvitationDeclined");
	}

	@Override
	public void onInvitationReceived(String groupId, String groupName,
			String inviter, String reason) {
		Logger.log("GroupInfoManager", "onInvitationReceived");
	}

	public void onLogout() {
		// Clears only the in-memory data; registered listeners and the saved group file stay.
		groupItems.clear();
		groupIds.clear();
		pendingGroupIds.clear();
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
		Logger.log("GroupInfoManager", "onUserRemoved");
		// The local conversation is deleted first, then a refresh is posted to the main handler,
		// so it runs after this callback.
		EMChatManager.getInstance().deleteConversation(groupId);
		SMTApplication.getMainHandler().post(new RefreshConversationTask(this));
	}
}
