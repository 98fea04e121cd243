// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). A chat group as the chat server describes it: id, name, owner and member uids.
package com.easemob.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
    String owner;
    final List<String> members = new ArrayList<String>();

    EMGroup(String groupId) {
        super(groupId);
    }

    public String getGroupId() {
        return username;
    }

    public List<String> getMembers() {
        return members;
    }

    public String getOwner() {
        return owner;
    }

    /** Reads a GROUP of the chat transport (also the stored form). */
    static EMGroup fromJson(JSONObject json) throws JSONException {
        EMGroup group = new EMGroup(json.getString("group_id"));
        group.nick = json.isNull("name") ? null : json.optString("name", null);
        group.owner = json.isNull("owner") ? null : json.optString("owner", null);
        JSONArray members = json.optJSONArray("members");
        if (members != null) {
            for (int i = 0; i < members.length(); i++) {
                group.members.add(members.getString(i));
            }
        }
        return group;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("group_id", username);
        json.put("name", nick == null ? JSONObject.NULL : nick);
        json.put("owner", owner == null ? JSONObject.NULL : owner);
        json.put("members", new JSONArray(members));
        return json;
    }
}
