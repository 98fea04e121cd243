/*
 * A text button styled from two CommonBtn styleable integers: type picks a background and text
 * colour pair, and size picks a text size. Text is centred. When a left compound drawable is set,
 * onDraw shifts the canvas so the icon and text are centred together as one group. setEnabled
 * ignores a request to disable a button that is already disabled.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class CommonBtn extends TextView {

    /**
     * When true, onDraw centres icon and text as one block; setDrawCenter redraws after changing
     * it.
     */
    private boolean drawCenter = true;

    public CommonBtn(Context context) {
        this(context, null);
    }

    public CommonBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int type = 0;
        int size = 0;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableRes.CommonBtn);
            try {
                // Both default to 0, which gives the common_btn_bg style and the 34px text size
                // when the attributes are absent.
                type = ta.getInteger(0, 0);
                size = ta.getInteger(1, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ta.recycle();
            }
        }
        setGravity(Gravity.CENTER);
        setClickable(true);
        setType(type);
        setSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawCenter) {
            Drawable[] startDrawables = getCompoundDrawables();
            // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
            // icon.
            if (startDrawables != null && startDrawables.length > 0 && startDrawables[0] != null) {
                Drawable startDrawable = startDrawables[0];
                Paint paint = getPaint();
                float textBodyWidth = paint.measureText(getText()
                        .toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawWidth = startDrawable.getIntrinsicWidth();
                // Example: width 300, text 100, icon 40 and padding 10 give a body of 150 and a
                // shift of 75, so the block spans 75 to 225.
                float bodyWidth = textBodyWidth + drawWidth + drawablePadding;

                canvas.translate((getWidth() - bodyWidth) / 2, 0);
                // Switches gravity to left so the TextView does not centre again after the
                // translate; this only happens when a left icon exists.
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
        super.onDraw(canvas);
    }

    public void setDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enable) {
        // The non-short-circuit OR is false only when the view is already disabled and enable is
        // false, so only that call skips super.
        if (isEnabled() | enable) {
            super.setEnabled(enable);
        }
    }

    public void setSize(int size) {
        // Values other than 0 and 1 leave the text size unchanged.
        switch (size) {
            case 0: // 34px
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.text_size_px_34));
                break;
            case 1: // 30px
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.text_size_px_30));
                break;
            default:
                break;
        }
    }

    public void setType(int type) {
        // Types 0, 1, 2 and 5 use a colour state list, so the text colour can change with view
        // state. Types 3 and 4 use one fixed colour. Any other value changes nothing.
        switch (type) {
            case 0:
                setBackgroundResource(DrawableRes.common_btn_bg);
                setTextColor(getResources().getColorStateList(ColorRes.color_mutable_ffffff));
                break;
            case 1:
                setBackgroundResource(DrawableRes.pay_btn_bg);
                setTextColor(getResources().getColorStateList(ColorRes.color_mutable_ffffff));
                break;
            case 2:
                setBackgroundResource(DrawableRes.common_btn_warn_bg);
                setTextColor(getResources().getColorStateList(ColorRes.color_mutable_ffffff));
                break;
            case 3:
                setBackgroundResource(DrawableRes.common_btn_light2_bg);
                setTextColor(getResources().getColor(ColorRes.text_color_666666));
                break;
            case 4:
                setBackgroundResource(DrawableRes.common_btn_light2_bg);
                setTextColor(getResources().getColor(ColorRes.text_color_008f9c));
                break;
            case 5:
                setBackgroundResource(DrawableRes.common_btn2_bg);
                setTextColor(getResources().getColorStateList(ColorRes.color_mutable_ffffff));
                break;
            default:
                break;
        }
    }
}
