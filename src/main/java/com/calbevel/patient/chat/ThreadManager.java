/*
 * Singleton owning two background HandlerThreads, one for database work and one for uploads, plus
 * a handler on the main looper; callers post Runnables to the matching queue. postToDb first
 * removes any pending post of the same Runnable instance, so a task posted repeatedly runs once,
 * at the end of the queue. resetThreads quits both background loopers and starts fresh ones.
 */
package com.calbevel.patient.chat;

import android.os.Handler;
import android.os.HandlerThread;

import com.calbevel.patient.SMTApplication;

public class ThreadManager {

    private static ThreadManager instance = null;

    private HandlerThread dbThread = null;

    private Handler dbHandler = null;

    private HandlerThread uploadThread = null;

    private Handler uploadHandler = null;

    private Handler mainHandler = null;

    private ThreadManager() {
        dbThread = new HandlerThread("mDBThread");
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());

        uploadThread = new HandlerThread("mUploadThread");
        uploadThread.start();
        uploadHandler = new Handler(uploadThread.getLooper());

        // Needs the application context to be available by the first getInstance call.
        mainHandler = new Handler(SMTApplication.getContext().getMainLooper());
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void resetThreads() {
        // Quitting a looper drops messages still queued on it, so tasks pending on the old threads
        // never run.
        dbThread.quit();
        uploadThread.quit();

        dbThread = new HandlerThread("mDBThread");
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());

        uploadThread = new HandlerThread("mUploadThread");
        uploadThread.start();
        uploadHandler = new Handler(uploadThread.getLooper());
    }

    public void postToDb(Runnable r) {
        // Removal matches by Runnable identity, so only a reused task object such as the loaders'
        // fields is coalesced; new objects are always queued.
        dbHandler.removeCallbacks(r);
        dbHandler.post(r);
    }

    public void postToUpload(Runnable r) {
        uploadHandler.post(r);
    }
}
