package com.calbevel.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Helpers for picture files: sample sizes, paths behind Uris and EXIF rotation.
 */
public class ImageFileUtil {

    /**
     * The smallest power of two that brings the longer side down to maxSide and the pixel count
     * down to maxPixels; a limit of 0 or less is not applied. For example 3000 x 2000 with
     * maxSide 800 gives 4 (750 x 500).
     */
    public static int computeSampleSize(int width, int height, int maxSide, int maxPixels) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        int longer = Math.max(width, height);
        while ((maxSide > 0 && longer / sample > maxSide)
                || (maxPixels > 0 && (long) (width / sample) * (height / sample) > maxPixels)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The file path behind a file Uri or a media content Uri; null when none is known.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) recorded in the file's EXIF data; 0 when the file
     * has none or cannot be read.
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The bitmap turned clockwise by degrees. With recycle set the source is recycled once a new
     * bitmap has been made.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean recycle) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
