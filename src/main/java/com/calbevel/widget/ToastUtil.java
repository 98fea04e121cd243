/*
 * Keeps one shared Toast and reuses it. The first call creates it with the application context
 * when there is one. Later calls only replace its text and duration and ignore the context they
 * are given. Neither method shows the toast, so callers must call show on the returned object.
 */
package com.calbevel.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
    /**
     * Shared across all callers, so a new message replaces the previous one instead of queueing
     * another toast.
     */
    private static Toast toast;

    public static Toast show(Context context, int resId, int duration) {
        if (toast == null)
            toast = Toast.makeText(
                    context.getApplicationContext() != null ? context.getApplicationContext() : context, resId, duration);
        else {
            toast.setText(resId);
            toast.setDuration(duration);
        }
        return toast;
    }

    public static Toast show(Context context, CharSequence text, int duration) {
        if (toast == null)
            toast = Toast.makeText(
                    context.getApplicationContext() != null ? context.getApplicationContext() : context, text,
                            duration);
        else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }
}
