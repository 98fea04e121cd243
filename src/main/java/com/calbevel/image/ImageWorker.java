package com.calbevel.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.calbevel.common.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared by ImageLoader and ImageCacheManager: decodes on worker threads, keeps decoded bitmaps in
 * a memory cache and sets them on the main thread. A view shows only the result of the last load
 * started for it; display and cancel are called on the main thread.
 */
class ImageWorker {

    interface Source {
        /**
         * Runs on a worker thread; null when there is no image.
         */
        Bitmap load() throws Exception;
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final Map<ImageView, Task> PENDING = new WeakHashMap<ImageView, Task>();

    /**
     * Shows a cached bitmap at once; otherwise shows the placeholder (when not 0) and loads on a
     * worker thread. A failed load leaves the placeholder.
     */
    static void display(ImageView view, String key, int placeholder, Source source) {
        cancel(view, false);
        Bitmap cached = MEMORY.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        Task task = new Task(view, key, source);
        PENDING.put(view, task);
        task.future = EXECUTOR.submit(task);
    }

    /**
     * Drops the pending load of the view, so its result is never shown.
     */
    static void cancel(ImageView view, boolean mayInterrupt) {
        Task task = PENDING.remove(view);
        if (task != null && task.future != null) {
            task.future.cancel(mayInterrupt);
        }
    }

    private static class Task implements Runnable {
        final WeakReference<ImageView> viewRef;
        final String key;
        final Source source;
        Future future;

        Task(ImageView view, String key, Source source) {
            this.viewRef = new WeakReference<ImageView>(view);
            this.key = key;
            this.source = source;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                bitmap = source.load();
            } catch (Throwable e) {
                Logger.e("ImageWorker", "load failed: " + key + ", " + e);
            }
            if (bitmap != null) {
                MEMORY.put(key, bitmap);
            }
            HANDLER.post(new Result(this, bitmap));
        }
    }

    private static class Result implements Runnable {
        final Task task;
        final Bitmap bitmap;

        Result(Task task, Bitmap bitmap) {
            this.task = task;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            ImageView view = task.viewRef.get();
            if (view == null || PENDING.get(view) != task) {
                return;
            }
            PENDING.remove(view);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
