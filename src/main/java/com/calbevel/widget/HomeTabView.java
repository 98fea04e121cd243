/*
 * Bottom tab with an icon above its text, a number badge and a notify dot. setTabContent stores
 * the normal and selected icon ids, which setSelected later uses to swap icon, text colour and
 * background. The hasNotify flag links the two indicators: while a non-zero number is set, the dot
 * is kept hidden.
 */
package com.calbevel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevel.patient.R;

public class HomeTabView extends RelativeLayout {
    private ViewGroup rootView;
    private TextView tabText;
    private NumberTextView numText;
    private View notifyDot;
    private int normalIconRes;
    private int selectedIconRes;
    /**
     * True while the last number given to setNotifyNum was non-zero; showNotifyDot checks it.
     */
    private boolean hasNotify;

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        rootView = (ViewGroup) View.inflate(context, R.layout.home_tab_view, this);
        tabText = (TextView) rootView.findViewById(R.id.tab_text);
        tabText.setTextColor(getResources().getColor(R.color.text_color_999999));
        numText = (NumberTextView) rootView.findViewById(R.id.tab_num);
        notifyDot = rootView.findViewById(R.id.tab_notify);
    }

    /**
     * Does nothing while a number is shown, so the number takes priority over the dot.
     */
    public void showNotifyDot() {
        if (!hasNotify) {
            notifyDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before setSelected. Until then both icon ids are 0 and cannot be loaded as a
     * drawable.
     */
    public void setTabContent(int textRes, int normalRes, int selectedRes) {
        Drawable d = getResources().getDrawable(normalRes);
        normalIconRes = normalRes;
        selectedIconRes = selectedRes;
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        tabText.setCompoundDrawables(null, d, null, null);
        tabText.setText(textRes);
    }

    public void hideNotifyDot() {
        notifyDot.setVisibility(View.GONE);
    }

    /**
     * Any non-zero number hides the dot. Zero clears the flag but does not show the dot again;
     * call showNotifyDot for that.
     */
    public void setNotifyNum(int number) {
        hasNotify = number != 0;
        if (hasNotify) {
            notifyDot.setVisibility(View.GONE);
        }
        numText.setNumber(number);
    }

    /**
     * Selected tabs get white text, the selected icon and the pressed background; unselected ones
     * get grey text, the normal icon and no background.
     */
    @Override
    public void setSelected(boolean selected) {
        tabText.setTextColor(selected ? getResources().getColor(R.color.white)
                : getResources().getColor(R.color.text_color_999999));
        Drawable d = getResources().getDrawable(selected ? selectedIconRes : normalIconRes);
        // The icon is sized by its minimum width and height, as in setTabContent, because
        // setCompoundDrawables needs bounds.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tabText.setCompoundDrawables(null, d, null, null);
        if (selected) {
            setBackgroundResource(R.color.btn_pressed_bg);
        } else {
            setBackgroundDrawable(null);
        }
    }
}
