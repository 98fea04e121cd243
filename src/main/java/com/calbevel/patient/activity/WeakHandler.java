/*
 * Handler that passes each message to a MessageCallback held only by a weak reference. A pending
 * message therefore does not keep the callback alive, and messages that arrive after it is
 * collected are dropped. showMessage and getMessageText carry optional text under the bundle key
 * msg.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.util.Util;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    WeakReference activityRef;

    public WeakHandler(MessageCallback activity) {
        activityRef = new WeakReference(activity);
    }

    public String getMessageText(Message msg) {
        if (msg != null) {
            try {
                // Yields null when no text was attached, because showMessage skips the bundle for
                // empty text. A non-string value under msg is caught and also gives null.
                return (String) msg.getData().get("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void showMessage(int what, String text) {
        // Takes a message from the pool that already targets this handler.
        Message msg = Message.obtain(this);
        if (!Util.isEmpty(text)) {
            Bundle data = new Bundle();
            data.putString("msg", text);
            msg.setData(data);
        }
        msg.what = what;
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = (MessageCallback) activityRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
