// Working replacement for the LitePal ORM, written for this app from its calls (LitePal is not
// served): the Application base that gives every part of the app its Context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
