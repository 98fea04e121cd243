// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). Told when the link to the chat server (the app's server, polled by EMChatManager) is
// up again or lost.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
