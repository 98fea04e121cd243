/*
 * A frame used as a chat bubble. Its background is picked by the isLeft flag, read from the ChatBg
 * styleable, choosing the left or right bubble for the normal, pressed and hongbao states.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChatBgLayout extends FrameLayout {
    boolean isLeft = false;

    public ChatBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableRes.ChatBg);
            // Reads index 0 of the ChatBg styleable; without attrs or without this attribute, the
            // bubble is right-sided.
            isLeft = ta.getBoolean(0, false);
            ta.recycle();
        }
        if (isLeft)
            setBackgroundResource(DrawableRes.chat_left_bg);
        else
            setBackgroundResource(DrawableRes.chat_right_bg);
    }

    /**
     * Pair with restoreBackground to show and then clear the pressed look.
     */
    public void setPressedBackground() {
        if (isLeft)
            setBackgroundResource(DrawableRes.chat_left_pressed_bg);
        else
            setBackgroundResource(DrawableRes.chat_right_pressed_bg);
    }

    public void restoreBackground() {
        if (isLeft)
            setBackgroundResource(DrawableRes.chat_left_bg);
        else
            setBackgroundResource(DrawableRes.chat_right_bg);
    }

    /**
     * 0 restores the normal bubble, 1 switches to the hongbao bubble for the same side, and any
     * other value keeps the current background.
     */
    public void setBGType(int bgType) {
        switch (bgType) {
            case 0:
                restoreBackground();
                break;
            case 1:
                if (isLeft) setBackgroundResource(DrawableRes.chat_left_hongbao_normal_bg);
                else setBackgroundResource(DrawableRes.chat_right_hongbao_normal_bg);
                break;
            default:
                break;
        }
    }
}
