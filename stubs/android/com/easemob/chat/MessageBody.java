// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). The content of a message: TextMessageBody or VoiceMessageBody.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBody {
    /** The "body" object of a message as the chat server carries it. */
    abstract JSONObject toJson() throws JSONException;
}
