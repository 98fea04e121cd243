// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). Group events. The app's server sends none of them, so EMGroupManager only keeps the
// listeners.
package com.easemob.chat;

public interface GroupChangeListener {
    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);

    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    void onGroupDestroy(String groupId, String groupName);

    void onInvitationAccpted(String groupId, String inviter, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onUserRemoved(String groupId, String groupName);
}
