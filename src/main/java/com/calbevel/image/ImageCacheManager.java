package com.calbevel.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.calbevel.patient.AppConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows local pictures given by content or file Uris (the media store's photos), decoded smaller
 * for thumbnails (SCALED) or for the screen (ORIGIN) and turned by the given rotation.
 */
public class ImageCacheManager {

    private static ImageCacheManager instance;

    private Context context;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * rotation is the clockwise turn in degrees, e.g. the media store's orientation column.
     */
    public void displayImage(ImageView view, final Uri uri, final ImageScaleType scaleType, final int rotation) {
        if (uri == null) {
            ImageWorker.cancel(view, false);
            return;
        }
        final Context ctx = context != null ? context : view.getContext().getApplicationContext();
        ImageWorker.display(view, uri + "#" + scaleType + "#" + rotation, 0, new ImageWorker.Source() {
            @Override
            public Bitmap load() throws Exception {
                return ImageFileUtil.rotateBitmap(decode(ctx, uri, scaleType), rotation, true);
            }
        });
    }

    public void cancelDisplay(ImageView view) {
        ImageWorker.cancel(view, false);
    }

    private static Bitmap decode(Context context, Uri uri, ImageScaleType scaleType) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }

        int maxSide;
        if (scaleType == ImageScaleType.SCALED) {
            maxSide = AppConfig.avatarLargeSize > 0 ? AppConfig.avatarLargeSize : 200;
        } else {
            maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        // The thumbnail may come out up to twice maxSide; the full picture at most the screen.
        int sample = ImageFileUtil.computeSampleSize(bounds.outWidth, bounds.outHeight, maxSide, -1);
        if (scaleType == ImageScaleType.SCALED && sample > 1) {
            sample /= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
