/*
 * Draws a pie-style circle chart: a background circle in bgPaint, then one sector per added
 * segment. Each segment stores the cumulative angle up to its end. A sector is produced by
 * clipping the canvas to a polygon from buildSectorPath and filling the whole circle inside it.
 * onMeasure records the size and posts the redraw runnable, and onDraw posts it again after every
 * frame.
 */
package com.calbevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CircleChartView extends View {
    private int width;
    private int height;
    int centerX;
    /**
     * Static, so a change made in startAnimation affects every instance.
     */
    static int speed = 30;
    int animIndex = 0;
    Runnable redrawTask = new CircleAnimRunnable(this);
    private Paint bgPaint;
    private double totalAngle = 0;
    private ArrayList segments = new ArrayList();



    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Renders the path clipping in drawSector on a software layer; any error from this
            // call is only logged.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        initPaint();
    }

    /**
     * Angles are in degrees, clockwise from the top. The polygon runs from the centre to the top
     * middle, then through each box corner passed: top right past 0, bottom right past 90, bottom
     * left past 180, top left past 270. It ends at the circle point for the angle. Example: 90
     * ends at (width, height / 2), the right middle. 360 gives the whole box, above 360 the path
     * is returned unchanged, and null input gives null.
     */
    Path buildSectorPath(double angle, Path temp) {
        Path path = temp;
        if (path == null) {
            return null;
        } else if (angle < 360) {
            path.reset();
            path.moveTo(width / 2, height / 2);
            path.lineTo(width / 2, 0);
            if (angle > 0)
                path.lineTo(width, 0);
            if (angle > 90)
                path.lineTo(width, height);
            if (angle > 180)
                path.lineTo(0, height);
            if (angle > 270)
                path.lineTo(0, 0);
            path.lineTo(
                    (float) ((Math.sin(angle * Math.PI / 180) + 1.0) * (width / 2)),
                    (float) ((height / 2)
                            * (1 - Math.cos(angle * Math.PI / 180))));
            path.close();
        } else if (angle == 360) {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();

        }
        return path;
    }


    final void drawSector(Canvas canvas, Paint paint, Path path) {
        if (path != null) {
            canvas.clipPath(path);

            // The clip limits this full circle to the sector.
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        }

    }

    private void startAnimation(boolean animate) {
        // There is nothing to start before any segment has been added.
        if (segments.size() == 0)
            return;
        if (!animate) {
            // A non-animated start sets the shared speed to 1.
            speed = 1;
        }
        animIndex = 0;
        post(redrawTask);
    }

    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
    }

    public void addSegment(int color, double angle) {
        // Angles accumulate, and once the running total passes 360 the segment is dropped. The
        // total keeps the excess, so every later call is dropped too. Example: adding 200, then
        // 100, then 100 keeps the first two (totals 200 and 300) and drops the third (400).
        totalAngle += angle;
        if (totalAngle > 360) {
            return;
        }
        CircleChartSeries series = new CircleChartSeries(this, totalAngle, color);
        // Inserted at the front, so the largest cumulative sector is drawn first and smaller ones
        // paint over it, leaving each segment its own slice.
        segments.add(0, series);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(width / 2, height / 2, width / 2, bgPaint);
        for (int i = 0; i < segments.size(); ++i) {
            CircleChartSeries series = (CircleChartSeries) segments.get(i);
            series.draw(canvas);
        }
        post(redrawTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerX = width / 2;
        startAnimation(false);
    }

    public void setBgColor(int bgColor) {
        bgPaint.setColor(bgColor);
    }
}
