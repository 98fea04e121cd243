// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). Writes a message as the JSON the chat server carries (the app logs it).
package com.easemob.chat;

public class MessageEncoder {
    public static String getJSONMsg(EMMessage message, boolean withLocalState) {
        try {
            return message.toJson(withLocalState).toString();
        } catch (Exception e) {
            return String.valueOf(message.getMsgId());
        }
    }
}
