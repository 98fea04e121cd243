/*
 * Supplies image pages to a pager through RecyclingPagerAdapter. A String item is loaded with
 * ImageLoader and an ImagePageInfo is loaded with ImageCacheManager using its uri and index; other
 * item types get no image. getView and bindView load the same way, and recycleView cancels the
 * pending load with the matching loader.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevel.image.ImageCacheManager;
import com.calbevel.image.ImageLoader;
import com.calbevel.image.ImageScaleType;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ImagePageInfo;
import com.calbevel.widget.image.PagerImageView;

public class ImageAdapter extends RecyclingPagerAdapter {

    private int width;
    private int height;

    public ImageAdapter(Context context, int w, int h) {
        super(context);
        width = w;
        height = h;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new page is a PagerImageView that fills its parent on both sides (-1 is MATCH_PARENT).
        // Reused pages keep that view.
        if (view == null) {
            view = new PagerImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        // Loading errors are printed and the page is still returned, so one bad item does not stop
        // the pager.
        try {
            Object item = getItem(position);
            if (item instanceof String) {
                ImageLoader.getInstance().displayImage((PagerImageView)view, (String)item, 0, R.drawable.shape_default_img_200, false);
            } else if (item instanceof ImagePageInfo) {
                ImageCacheManager.getInstance().displayImage((PagerImageView)view, ((ImagePageInfo)item).uri, ImageScaleType.ORIGIN, ((ImagePageInfo)item).index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Loads the item at this position into an existing page view, using the same rules as getView.
     */
    @Override
    public void bindView(int position, View view) {
        try {
            Object item = getItem(position);
            if (item instanceof String) {
                ImageLoader.getInstance().displayImage((PagerImageView)view, (String)item, 0, R.drawable.shape_default_img_200, false);
            } else if (item instanceof ImagePageInfo) {

                ImageCacheManager.getInstance().displayImage((PagerImageView)view, ((ImagePageInfo)item).uri, ImageScaleType.ORIGIN, ((ImagePageInfo)item).index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getTitle(int position) {
        return null;
    }

    @Override
    protected void recycleView(View view, int position) {
        Object item = getItem(position);
        try {
            if (item instanceof String) {
                ImageLoader.getInstance().cancelDisplay((ImageView)view, false);
            } else if (item instanceof ImagePageInfo) {
                ImageCacheManager.getInstance().cancelDisplay((ImageView)view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view instanceof ImageView) {
            try {
                BitmapDrawable drawable = (BitmapDrawable)((ImageView)view).getDrawable();
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
