/*
 * Row button with a label, a value text, and on the right either a count hint or an arrow. The
 * child views are looked up in onFinishInflate, so the setters need that callback to have run.
 * Each setter writes the label and value and picks which of the hint and arrow to show.
 */
package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;

public class HintArrowBtn extends FrameLayout {
    private TextView labelText;
    private TextView numText;
    private TextView hintText;
    private ImageView arrowImg;

    public HintArrowBtn(Context context) {
        super(context);
        inflateLayout(context);
    }

    public HintArrowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hint_arrow_btn_view, this, true);
    }

    public void setLabelRes(int label, int num, int countNum) {
        setLabelWithNum(getResources().getString(label), num, countNum);
    }

    /**
     * Shows the count in the hint and hides the arrow when countNum is above zero, for example 3
     * shows "3". Zero or a negative count hides the hint and shows the arrow.
     */
    public void setLabelWithNum(String label, int num, int countNum){
        labelText.setText(label);
        numText.setText(String.valueOf(num));
        if(countNum > 0){
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(String.valueOf(countNum));
            arrowImg.setVisibility(View.GONE);
        }else{
            hintText.setVisibility(View.GONE);
            arrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always hides the hint and shows the arrow; a colour set earlier on the value text is kept.
     */
    public void setLabelAndValue(String label, String value){
        labelText.setText(label);
        numText.setText(value);
        hintText.setVisibility(View.GONE);
        arrowImg.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setLabelAndValue, and it also recolours the value text; the colour stays for later
     * calls.
     */
    public void setLabelAndValueColor(String label, String value,int color){
        labelText.setText(label);
        numText.setText(value);
        numText.setTextColor(color);
        hintText.setVisibility(View.GONE);
        arrowImg.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the four child views for the setters; these fields stay null until this callback
     * runs.
     */
    @Override
    protected void onFinishInflate() {
        labelText = (TextView) findViewById(R.id.hint_arrow_btn_lable);
        numText = (TextView) findViewById(R.id.hint_arrow_btn_num);
        hintText = (TextView) findViewById(R.id.hint_arrow_btn_hint);
        arrowImg = (ImageView) findViewById(R.id.hint_arrow_btn_arrow);
    }

    public void setLable2TextColor(int color){
        numText.setTextColor(color);
    }
}
