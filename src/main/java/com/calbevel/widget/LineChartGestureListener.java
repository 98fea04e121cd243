/*
 * Gesture callbacks for LineChartView that turn drags and flings into changes of the chart's
 * visible window. A drag shifts the x window (viewStart and viewEnd) and the y window (yMin and
 * yMax) by the finger distance converted to data units, clamps both, rebuilds shaders and redraws.
 * A fling starts the view's scroller from lastScrollX, and a new touch stops it. Long press and
 * single tap do nothing.
 */
package com.calbevel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LineChartGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LineChartView view;

    LineChartGestureListener(LineChartView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A new touch stops any running fling at once, so the content does not keep moving under
        // the finger.
        this.view.scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Velocity is negated and quartered, so a leftward swipe scrolls forward at a quarter of
        // the finger speed. The scroll range runs from -viewWidth/2 to
        // pointCount*viewWidth/visibleRange + viewWidth/2; with 800 points, viewWidth 400 and
        // visibleRange 400 the maximum is 1000.
        this.view.scroller.fling(this.view.lastScrollX, 0, (int) (-velocityX / 4.0F), 0, -this.view.viewWidth / 2,
                (int) (this.view.pointCount * this.view.viewWidth / this.view.visibleRange + this.view.viewWidth / 2), 0, 0);
        this.view.requestLayout();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Converts pixels to data points: a 100 px drag on a 400 px wide view with visibleRange
        // 400 moves the window by 100 points.
        double dx = distanceX / this.view.viewWidth * this.view.visibleRange;
        this.view.viewStart += dx;
        this.view.viewEnd += dx;
        // The start may go at most half a window before 0 and the end at most half a window past
        // pointCount. Each clamp moves both ends together, so the width stays visibleRange.
        if (this.view.viewStart < -this.view.visibleRange / 2.0D) {
            this.view.viewStart = (-this.view.visibleRange / 2.0D);
            this.view.viewEnd = this.view.visibleRange / 2.0D;
        }
        if (this.view.viewEnd > this.view.pointCount + this.view.visibleRange / 2.0D) {
            this.view.viewEnd = (this.view.pointCount + this.view.visibleRange / 2.0D);
            this.view.viewStart = (this.view.viewEnd - this.view.visibleRange);
        }
        double dy = distanceY / this.view.viewHeight * this.view.yRange;
        this.view.yMin += dy;
        this.view.yMax += dy;
        // At scale 1 or more, y is kept within 0 to 25. Below 1 the limits widen: at scale 0.5,
        // yMin may reach -25 and yMax 50.
        if (this.view.scale >= 1.0F) {
            if (this.view.yMin < 0.0D) {
                this.view.yMin = 0.0D;
                this.view.yMax = this.view.yRange;
            }
            if (this.view.yMax > 25.0D) {
                this.view.yMax = 25.0D;
                this.view.yMin = (this.view.yMax - this.view.yRange);
            }
        } else {
            if (this.view.yMin < -25.0F * (1.0F / this.view.scale - 1.0F)) {
                this.view.yMin = (-25.0F * (1.0F / this.view.scale - 1.0F));
                this.view.yMax = (this.view.yMin + this.view.yRange);
            }
            if (this.view.yMax > 25.0F * (1.0F / this.view.scale)) {
                this.view.yMax = (25.0F * (1.0F / this.view.scale));
                this.view.yMin = (this.view.yMax - this.view.yRange);
            }
        }
        this.view.updateShaders();
        this.view.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }
}
