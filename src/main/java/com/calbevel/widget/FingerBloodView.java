/*
 * Custom view that draws a horizontal line segment and a filled circle, both centered vertically
 * and the circle centered horizontally. position chooses which part of the width the line covers,
 * and state picks the circle's fill from four paints shared by all instances. onMeasure caches the
 * measured size, and onDraw uses it for every coordinate.
 */
package com.calbevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.calbevel.patient.R;

public class FingerBloodView extends View {
    public static int POS_FULL = -1; // 从中心画到右边的线
    
    public static int POS_RIGHT = 0; // 整条线
    
    public static int POS_LEFT = 1; // 从左边画到中心的线
    
    private static Paint linePaint; // 画线的画笔
    
    private int position; // 圈圈和线的位置
    
    private int state; // 圈圈和线的状态
    
    private float radius;
    
    private float viewWidth; // view宽度
    
    private float viewHeight; // view高度
    
    private static Paint bluePaint;
    
    private static Paint orangePaint;
    
    private static Paint purplePaint;
    
    private static Paint grayPaint;
    
    private float circleRadius;
    
    static {
        // These paints are created once per class and shared by every instance, so changing a
        // paint's color or width here changes all FingerBloodViews at once.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.LTGRAY);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(0xffbdd88d);

        orangePaint = new Paint();
        orangePaint.setAntiAlias(true);
        orangePaint.setColor(0xffffc98a);

        purplePaint = new Paint();
        purplePaint.setAntiAlias(true);
        purplePaint.setColor(0xff8fcef7);

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(Color.LTGRAY);
    }
    
    public FingerBloodView(Context context,int position,float radius,int state) {
        super(context);
        
        this.position = position;
        this.state = state;
        this.radius = radius;
        // The circle's size is read in pixels from a dimension resource, and it is this value, not
        // the radius argument, that onDraw uses.
        this.circleRadius = getResources().getDimensionPixelSize(R.dimen.record_finger_blood_circle_radius);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // 画线
        if(position==POS_FULL){
            // The line sits at half the view's height. A position other than POS_FULL, POS_RIGHT
            // or POS_LEFT draws no line, only the circle.
            canvas.drawLine(viewWidth/2, viewHeight/2, viewWidth, viewHeight/2, linePaint);
        }else if(position==POS_RIGHT){
            canvas.drawLine(0, viewHeight/2, viewWidth, viewHeight/2, linePaint);
        }else if(position==POS_LEFT){
            canvas.drawLine(0, viewHeight/2, viewWidth/2, viewHeight/2, linePaint);
        }
        
        // 画圆
        Paint fillPaint;
        // States map in pairs: 0 and 1 use bluePaint, 2 and 3 orangePaint, 4 and 5 purplePaint,
        // and any other value, negatives included, falls to grayPaint.
        switch(state){
        case 0:
        case 1:
            fillPaint = bluePaint;
            break;
        case 2:
        case 3:
            fillPaint = orangePaint;
            break;
        case 4:
        case 5:
            fillPaint = purplePaint;
            break;
        default:
            fillPaint = grayPaint;
            break;
        }
        // The circle is drawn after the line, so it covers the middle of the line where the two
        // meet.
        canvas.drawCircle(viewWidth/2, viewHeight/2, circleRadius, fillPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes are cached here for onDraw. Until the first measure pass both are 0, so any
        // drawing before then collapses to the origin.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
