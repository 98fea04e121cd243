package com.calbevel.patient;

import android.os.HandlerThread;

import java.lang.reflect.Field;

/**
 * The app as the manifest names it. Robolectric creates it anew for every test in one Java
 * process, where a phone would start a new process: so the per-process work thread is made anew
 * before the app's own onCreate starts it.
 */
public class TestApplication extends SMTApplication {
    @Override
    public void onCreate() {
        try {
            Field workThread = SMTApplication.class.getDeclaredField("workThread");
            workThread.setAccessible(true);
            workThread.set(null, new HandlerThread("HXThread"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
