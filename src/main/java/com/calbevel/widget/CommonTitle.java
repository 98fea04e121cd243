/*
 * Builds a title bar from an inflated layout with left and right text buttons, a centre area, a
 * subtitle, a left image pair and two notification counters. The constructor reads three strings
 * from XML attributes. It then picks one of two style sets by comparing the host package name.
 * Callers reshape the bar through the setters, which show whatever they fill in. The centre area
 * holds either the centre text or one custom view that replaces it. reset() hides every optional
 * part and clears the side texts and icons, so a host can start from a blank bar and switch on
 * only what it needs.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitle extends LinearLayout {
    /**
     * Same object as this view, because View.inflate with a non-null root attaches the layout to
     * that root and returns the root.
     */
    private ViewGroup rootView;

    private TextView leftText;
    private ImageView leftImg, leftImgHover;
    private TextView centerText;
    private TextView rightText;
    private TextView subtitleText;

    /**
     * Custom view currently shown in the centre container, or null while the centre text is used;
     * every path that replaces or drops it also removes it from centerContainer first.
     */
    private View centerView;
    private LinearLayout centerContainer;
    private FrameLayout.LayoutParams centerParams;

    private NumberTextView leftNotifyNum, rightNotifyNum;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Runs once from the constructor. The view lookups must follow the inflate, and the theming
     * must follow the lookups, because both the text calls and the theming dereference the found
     * children.
     */
    private void initView(Context context, AttributeSet attrs) {
        String left, center, right;
        if (attrs != null) {
            // Indices 0, 1 and 2 of the styleable array hold the left, centre and right texts; the
            // array is recycled as soon as the strings are copied out.
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.CommonTitle);
            left = array.getString(0);
            center = array.getString(1);
            right = array.getString(2);
            array.recycle();
        } else {
            // Without attributes, as when built from code, all three texts start null, which a
            // TextView shows as empty.
            left = null;
            center = null;
            right = null;
        }
        rootView = (ViewGroup) View.inflate(context, LayoutRes.common_title, this);
        leftText = (TextView) rootView.findViewById(IdRes.common_title_left);
        leftText.setText(left);
        // The three texts are forced visible here, so a fresh bar shows its side buttons even when
        // their text is empty; reset() is the way to hide them.
        leftText.setVisibility(View.VISIBLE);
        centerText = (TextView) rootView.findViewById(IdRes.common_title_center_txt);
        centerText.setText(center);
        centerText.setVisibility(View.VISIBLE);
        subtitleText = (TextView) rootView.findViewById(IdRes.common_title_center_subtitle);
        centerContainer = (LinearLayout) rootView.findViewById(IdRes.common_title_center);
        rightText = (TextView) rootView.findViewById(IdRes.common_title_right);
        rightText.setText(right);
        rightText.setVisibility(View.VISIBLE);
        leftNotifyNum = (NumberTextView) rootView.findViewById(IdRes.common_title_left_notify_num);
        rightNotifyNum = (NumberTextView) rootView.findViewById(IdRes.common_title_right_notify_num);
        leftImg = (ImageView) rootView.findViewById(IdRes.common_title_left_img);
        leftImgHover = (ImageView) rootView.findViewById(IdRes.common_title_left_img_hover);

        // Built once and reused for every custom centre view: content width, full height of the
        // container, centred in both directions.
        centerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.gravity = Gravity.CENTER;
        // The patient app uses the dark title theme, other hosts the light one
        if ("com.calbevel.patient".equalsIgnoreCase(context.getPackageName())) {
            // Dark set: dark background, the "2" button styles for the side texts, and the bottom
            // divider hidden below.
            rootView.setBackgroundResource(ColorRes.title_bg);
            leftText.setTextAppearance(context, StyleRes.CommonTitleTextStyle2);
            leftText.setBackgroundResource(DrawableRes.title_btn_bg_2);
            rightText.setTextAppearance(context, StyleRes.CommonTitleTextStyle2);
            rightText.setBackgroundResource(DrawableRes.title_btn_bg_2);
            centerText.setTextAppearance(context, StyleRes.CommonTitleTextStyle);
            subtitleText.setTextAppearance(context, StyleRes.CommonTitleSubTitleStyle);
            View titleLine = rootView.findViewById(IdRes.common_title_line);
            titleLine.setVisibility(View.GONE);
        } else {
            // Light set: light background, light text styles and the divider left visible to
            // separate the bar from the page.
            rootView.setBackgroundResource(ColorRes.light_title_bg);
            leftText.setTextAppearance(context, StyleRes.CommonLightTitleTextStyle2);
            leftText.setBackgroundResource(DrawableRes.title_btn_bg);
            rightText.setTextAppearance(context, StyleRes.CommonLightTitleTextStyle2);
            rightText.setBackgroundResource(DrawableRes.title_btn_bg);
            centerText.setTextAppearance(context, StyleRes.CommonLightTitleTextStyle);
            subtitleText.setTextAppearance(context, StyleRes.CommonLightTitleSubTitleStyle);
            View titleLine = rootView.findViewById(IdRes.common_title_line);
            titleLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves centerText's visibility unchanged. After a custom centre view has hidden it, only
     * setCenterText makes it visible again.
     */
    public void reset() {
        leftNotifyNum.setVisibility(View.GONE);
        rightNotifyNum.setVisibility(View.GONE);
        // Removing the custom view from its container before dropping the reference keeps it from
        // staying on screen untracked.
        if (centerView != null) {
            centerContainer.removeView(centerView);
            centerView = null;
        }
        subtitleText.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        leftImg.setVisibility(View.GONE);
        leftImgHover.setVisibility(View.GONE);
        // Clearing the compound drawables also undoes setLeftIconRes and setLeftDrawable; padding
        // set with those calls is not reset.
        leftText.setCompoundDrawables(null, null, null, null);
        leftText.setText("");
        rightText.setVisibility(View.GONE);
        rightText.setCompoundDrawables(null, null, null, null);
        rightText.setText("");
    }

    /**
     * Shows the left text and puts the icon before it. Bounds come from the drawable's minimum
     * size, with the padding in pixels between icon and text. The call replaces any other compound
     * drawables on the left text.
     */
    public void setLeftIconRes(int resId, int padding) {
        if (leftText.getVisibility() != View.VISIBLE) {
            leftText.setVisibility(View.VISIBLE);
        }
        Drawable icon = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds must be
        // set first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        leftText.setCompoundDrawables(icon, null, null, null);
        leftText.setCompoundDrawablePadding(padding);
    }

    /**
     * Same as setLeftIconRes, but for an existing drawable, sized by its intrinsic width and
     * height; passing null removes the icon.
     */
    public void setLeftDrawable(Drawable drawable, int padding) {
        if (leftText.getVisibility() != View.VISIBLE) {
            leftText.setVisibility(View.VISIBLE);
        }
        leftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        leftText.setCompoundDrawablePadding(padding);
    }

    /**
     * Mirror of setLeftIconRes for the right text, with the icon placed after the text.
     */
    public void setRightIconRes(int resId, int padding) {
        if (rightText.getVisibility() != View.VISIBLE) {
            rightText.setVisibility(View.VISIBLE);
        }
        Drawable icon = getResources().getDrawable(resId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        rightText.setCompoundDrawables(null, null, icon, null);
        rightText.setCompoundDrawablePadding(padding);
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    /**
     * Resolves the string resource and goes through setCenterText(String), so the same switch back
     * from a custom view applies.
     */
    public void setCenterText(int resId) {
        setCenterText(getContext().getString(resId));
    }

    /**
     * Switches the centre area back to plain text: centerText is shown again and any custom centre
     * view is removed.
     */
    public void setCenterText(String content) {
        if (centerText.getVisibility() != View.VISIBLE) {
            centerText.setVisibility(View.VISIBLE);
        }
        if (centerView != null) {
            centerContainer.removeView(centerView);
            centerView = null;
        }
        centerText.setText(content);
    }

    public void setCenterTextColor(int color) {
        centerText.setTextColor(color);
    }

    /**
     * Hides the centre text and puts the given view in the centre container with centerParams. A
     * later setCenterText or reset removes it again.
     */
    public void setCenterView(View view) {
        if (centerText.getVisibility() == View.VISIBLE) {
            centerText.setVisibility(View.GONE);
        }
        // Only one custom view is kept at a time; the previous one is taken out before the new one
        // is added.
        if (centerView != null) {
            centerContainer.removeView(centerView);
        }
        centerView = view;
        centerContainer.addView(centerView, centerParams);
    }

    /**
     * The hover image shares the listener with the left text, so taps on either one run the same
     * action.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
        leftImgHover.setOnClickListener(listener);
    }

    /**
     * Only passes the count to the counter view; what a count does to its look is decided there.
     */
    public void setLeftNotifyNum(int count) {
        leftNotifyNum.setNumber(count);
    }

    public void setLeftText(int resId) {
        if (leftText.getVisibility() != View.VISIBLE) {
            leftText.setVisibility(View.VISIBLE);
        }
        leftText.setText(resId);
    }

    public void setLeftText(String text) {
        if (leftText.getVisibility() != View.VISIBLE) {
            leftText.setVisibility(View.VISIBLE);
        }
        leftText.setText(text);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightEnable(boolean enable) {
        rightText.setEnabled(enable);
    }

    public void setRightNotifyNum(int count) {
        rightNotifyNum.setNumber(count);
    }

    public void setRightText(int resId) {
        if (rightText.getVisibility() != View.VISIBLE) {
            rightText.setVisibility(View.VISIBLE);
        }
        rightText.setText(resId);
    }

    public void setRightText(String text) {
        if (rightText.getVisibility() != View.VISIBLE) {
            rightText.setVisibility(View.VISIBLE);
        }
        rightText.setText(text);
    }

    /**
     * Takes a View visibility constant directly, so GONE also frees the space, unlike INVISIBLE.
     */
    public void setRightVisible(int visible) {
        rightText.setVisibility(visible);
    }

    public void setSubtitle(int resId) {
        setSubtitle(getContext().getString(resId));
    }

    /**
     * Makes the subtitle visible on each call; only reset() hides it again.
     */
    public void setSubtitle(String subtitle) {
        if (subtitleText.getVisibility() != View.VISIBLE) {
            subtitleText.setVisibility(View.VISIBLE);
        }
        subtitleText.setText(subtitle);
    }
}
