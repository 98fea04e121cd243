package com.calbevel.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtil {

    /**
     * The installed versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isEmpty(String value) {
        return null == value || value.length() == 0;
    }

    /**
     * Null or no elements.
     */
    public static boolean isEmpty(Object[] array) {
        return null == array || array.length == 0;
    }

    /**
     * Joins with a comma: "A", "B" gives "A,B". Null gives "".
     */
    public static String join(String[] array) {
        return join(array, Character.valueOf(','));
    }

    /**
     * Null elements are skipped. Null gives "".
     */
    public static String join(String[] array, Character separator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (String s : array) {
                if (s == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
