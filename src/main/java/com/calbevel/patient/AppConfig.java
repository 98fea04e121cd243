package com.calbevel.patient;

import android.content.Context;

import java.io.File;

public class AppConfig {
    public static int defaultStatus = 1;

    public static short storedStatus = 0;

    /**
     * Until this runs the fields stay null or 0. onCreate calls it only in the main process.
     */
    public static void init(Context context) {
        cachePath = context.getCacheDir().getAbsolutePath() + File.separator + "avarta" + File.separator;
        avatarSmallSize = context.getResources().getDimensionPixelSize(R.dimen.px100);
        avatarMediumSize = context.getResources().getDimensionPixelSize(R.dimen.px150);
        avatarLargeSize = context.getResources().getDimensionPixelSize(R.dimen.px200);
        IMAGE_TYPE_AVATAR = avatarSmallSize;
        IMAGE_TYPE_COVER = avatarLargeSize;

        // The limit is fixed at 800 on every device.
        maxImageSize = 800;
    }

    public static String cachePath;
    public static int avatarSmallSize;
    public static int avatarMediumSize;
    public static int avatarLargeSize;

    /**
     * Image sizes in px, passed to ImageLoader where a list shows avatars and article covers;
     * the same sizes ArticleAdapter uses (small avatar, large cover). Set by init.
     */
    public static int IMAGE_TYPE_AVATAR;
    public static int IMAGE_TYPE_COVER;


    public static int maxImageSize;
}
