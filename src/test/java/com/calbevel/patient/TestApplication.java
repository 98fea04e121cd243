package com.calbevel.patient;

import android.os.HandlerThread;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app as the manifest names it. Robolectric creates it anew for every test in one Java
 * process, where a phone would start a new process: so before the app's own onCreate, the
 * per-process work thread is made anew and the app's singletons (a static field of a class's own
 * type) are dropped, to be created afresh when first asked for.
 */
public class TestApplication extends SMTApplication {
    @Override
    public void onCreate() {
        try {
            Field workThread = SMTApplication.class.getDeclaredField("workThread");
            workThread.setAccessible(true);
            workThread.set(null, new HandlerThread("HXThread"));
            dropSingletons(new File("target/classes"), new File("target/classes/com/calbevel"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private void dropSingletons(File root, File dir) throws ReflectiveOperationException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getPath();
            if (file.isDirectory()) {
                dropSingletons(root, file);
            } else if (path.endsWith(".class") && !path.contains("$")) {
                String name = path.substring(root.getPath().length() + 1, path.length() - 6).replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name, false, getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
