// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). A chat party with a display name; EMGroup is one.
package com.easemob.chat;

public class EMContact {
    String username;
    String nick;

    EMContact(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }
}
