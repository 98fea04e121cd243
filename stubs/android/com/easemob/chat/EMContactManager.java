// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). The logged-in user's blacklist. The chat server keeps none, so it lives on the device
// (saved with the user's chat file by EMChatManager); messages from a blacklisted user in a
// single chat are dropped when they arrive.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static EMContactManager instance;

    /** Guarded by EMChatManager's lock. */
    final List<String> blackList = new ArrayList<String>();

    private EMContactManager() {
    }

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    public List<String> getBlackListUsernames() {
        synchronized (EMChatManager.getInstance().lock) {
            return new ArrayList<String>(blackList);
        }
    }

    /** The server keeps no blacklist: this is the stored one. */
    public List<String> getBlackListUsernamesFromServer() {
        return getBlackListUsernames();
    }

    public void saveBlackList(List<String> usernames) {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            List<String> copy = new ArrayList<String>(usernames);
            blackList.clear();
            blackList.addAll(copy);
            manager.save();
        }
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            if (manager.getCurrentUser() == null) {
                throw new EaseMobException("not logged in");
            }
            if (!blackList.contains(username)) {
                blackList.add(username);
            }
            manager.save();
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager.lock) {
            if (manager.getCurrentUser() == null) {
                throw new EaseMobException("not logged in");
            }
            blackList.remove(username);
            manager.save();
        }
    }
}
