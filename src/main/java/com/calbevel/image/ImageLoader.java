package com.calbevel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calbevel.patient.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Loads pictures from http(s) URLs or local file paths into ImageViews. Downloads are kept in a
 * disk cache under AppConfig.cachePath, one file per URL.
 *
 * size is the wanted length in px of the picture's longer side; the picture is decoded at the
 * largest power-of-two reduction that still reaches it, and 0 decodes it for the screen.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private Context context;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void displayImage(ImageView view, String uri, int size) {
        displayImage(view, uri, size, 0, false);
    }

    /**
     * placeholder is a drawable or colour resource shown while loading and kept when the load
     * fails; 0 leaves the view as it is.
     */
    public void displayImage(ImageView view, String uri, int size, int placeholder) {
        displayImage(view, uri, size, placeholder, false);
    }

    /**
     * The flag is false at every call and changes nothing.
     */
    public void displayImage(ImageView view, final String uri, final int size, int placeholder, boolean flag) {
        if (uri == null || uri.length() == 0) {
            ImageWorker.cancel(view, false);
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        ImageWorker.display(view, uri + "#" + size, placeholder, new ImageWorker.Source() {
            @Override
            public Bitmap load() throws Exception {
                return loadBitmap(uri, size);
            }
        });
    }

    /**
     * Drops the pending load of the view; mayInterrupt also interrupts a download in progress.
     */
    public void cancelDisplay(ImageView view, boolean mayInterrupt) {
        ImageWorker.cancel(view, mayInterrupt);
    }

    /**
     * Loads the picture on the calling thread (not the main one), downloading it first if
     * needed; null on failure. The flag changes nothing.
     */
    public Bitmap decodeBitmap(String uri, int size, boolean flag) {
        try {
            return loadBitmap(uri, size);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The local file of a picture: the cached download of a URL, or the file at a path. Null when
     * it does not exist (yet).
     */
    public File getImageFile(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        File file = isRemote(uri) ? cacheFile(uri) : new File(stripFileScheme(uri));
        return file.exists() ? file : null;
    }

    private Bitmap loadBitmap(String uri, int size) throws IOException {
        File file = isRemote(uri) ? download(uri) : new File(stripFileScheme(uri));
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);

        int wanted = size > 0 ? size : screenSize();
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (wanted > 0 && longer / (sample * 2) >= wanted) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private int screenSize() {
        if (context == null) {
            return 0;
        }
        return Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    private static boolean isRemote(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private static String stripFileScheme(String uri) {
        return uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
    }

    private File cacheDir() {
        File dir;
        if (AppConfig.cachePath != null) {
            dir = new File(AppConfig.cachePath, "image");
        } else {
            dir = new File(context.getCacheDir(), "image");
        }
        dir.mkdirs();
        return dir;
    }

    private File cacheFile(String url) {
        return new File(cacheDir(), md5(url));
    }

    /**
     * The cached file of the URL, fetched first when it is not on disk yet. The body is written
     * to a temporary file and renamed, so a broken download never counts as cached.
     */
    private File download(String url) throws IOException {
        File file = cacheFile(url);
        if (file.exists()) {
            return file;
        }
        File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        InputStream in = null;
        OutputStream out = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
            return file;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            tmp.delete();
            connection.disconnect();
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
