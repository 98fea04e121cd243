/*
 * A title bar that puts a back icon on the left and attaches a BackClickListener to it. The icon
 * drawable depends on whether the app's package name matches com.calbevel.patient, ignoring case.
 */
package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CommonBackTitle extends CommonTitle {
    public CommonBackTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        if ("com.calbevel.patient".equalsIgnoreCase(context.getPackageName()))
            setLeftIconRes(DrawableRes.icon_back_2, 0);
        else
            setLeftIconRes(DrawableRes.icon_back, 0);
        setLeftClickListener(new BackClickListener(this, context));
    }
}
