// Stand-in for the Umeng push SDK, written for this app. There is no push server: enabling does
// nothing, and a push reaches the app only when a caller hands it to the registered service
// (see UmengBaseIntentService).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }
}
