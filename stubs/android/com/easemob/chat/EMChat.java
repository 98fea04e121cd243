// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). Starts the chat: EMChatManager takes the application context (files, the server URL,
// broadcasts), picks up the user still logged in from an earlier run, and EasyUtils starts
// watching which activities are in front.
package com.easemob.chat;

import android.app.Application;
import android.content.Context;

import com.easemob.util.EasyUtils;

public class EMChat {
    private static EMChat instance;

    private EMChat() {
    }

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext instanceof Application) {
            EasyUtils.watchActivities((Application) appContext);
        }
        EMChatManager.getInstance().init(appContext);
    }
}
