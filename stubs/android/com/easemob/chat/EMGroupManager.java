// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). The chat groups of the logged-in user: kept locally (saved with the user's chat file by
// EMChatManager) and fetched from the chat server (GET chat/groups, chat/group).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static EMGroupManager instance;

    /** Guarded by EMChatManager's lock. */
    final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    private EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** Loads the logged-in user's stored groups (once; later calls keep what is in memory). */
    public void loadAllGroups() {
        EMChatManager.getInstance().loadState();
    }

    public List<EMGroup> getAllGroups() {
        synchronized (EMChatManager.getInstance().lock) {
            return new ArrayList<EMGroup>(groups.values());
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (EMChatManager.getInstance().lock) {
            return groups.get(groupId);
        }
    }

    /** The groups the chat server lists for the logged-in user. They are not stored here. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        EMChatManager manager = EMChatManager.getInstance();
        Object data = manager.callWithToken("GET", "chat/groups", null);
        List<EMGroup> result = new ArrayList<EMGroup>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            try {
                for (int i = 0; i < array.length(); i++) {
                    result.add(EMGroup.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                throw new EaseMobException(400, "bad group list: " + e.getMessage());
            }
        }
        return result;
    }

    /** The group as the chat server describes it; throws when the server knows no such group. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        Object data = EMChatManager.getInstance().callWithToken("GET",
                "chat/group?group_id=" + EMChatManager.encode(groupId), null);
        if (!(data instanceof JSONObject)) {
            throw new EaseMobException(404, "no group " + groupId);
        }
        try {
            return EMGroup.fromJson((JSONObject) data);
        } catch (JSONException e) {
            throw new EaseMobException(400, "bad group: " + e.getMessage());
        }
    }

    /** Stores the group, replacing the one with the same id. */
    public void createOrUpdateLocalGroup(EMGroup group) {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            groups.put(group.getGroupId(), group);
            manager.save();
        }
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
