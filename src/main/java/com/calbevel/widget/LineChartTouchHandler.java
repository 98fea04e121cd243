/*
 * Touch handler for LineChartView that passes each event to a GestureDetector and, when that does
 * not consume it, to a ScaleGestureDetector and to its own tracking of the average finger
 * position. That tracking resets whenever the pointer count changes and marks a drag only after
 * the focus has moved by the system touch slop. Double tap and pinch both change view.scale,
 * resize visibleRange to 400/scale and yRange to 25/scale, and shift the window start in
 * proportion to where the touch falls before rebuilding shaders and redrawing.
 */
package com.calbevel.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class LineChartTouchHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    final LineChartView view;
    /**
     * Pointer count of the previous event. It is set to 0 on up or cancel, so the next gesture's
     * first event always counts as a change.
     */
    private float lastPointerCount;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;
    /**
     * Minimum focus movement in pixels before a drag starts, taken from the device's
     * ViewConfiguration.
     */
    private final float touchSlop;

    private boolean dragging;
    private float lastFocusX;
    private float lastFocusY;

    public LineChartTouchHandler(LineChartView mView, Context context) {
        view = mView;

        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        // Double taps are delivered to onDoubleTap only because this object is also registered as
        // the double-tap listener.
        gestureDetector.setOnDoubleTapListener(this);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float dy, dx;

        // Events the gesture detector reports as handled, such as a double tap that onDoubleTap
        // accepts, skip the scale detector and the focus tracking below.
        if (!gestureDetector.onTouchEvent(motionEvent)) {
            scaleDetector.onTouchEvent(motionEvent);
            
            // Get focus point
            int pointCount = motionEvent.getPointerCount();
            // The focus is the average of all pointers: two fingers at x 100 and 300 give a focus
            // x of 200.
            float focusX = 0;
            float focusY = 0;
            for (int i = 0; i < pointCount; i++) {
                focusX += motionEvent.getX(i);
                focusY += motionEvent.getY(i);
            }
            focusX = focusX / pointCount;
            focusY = focusY / pointCount;

            // Adding or lifting a finger moves the average point, so the last focus is reset here
            // to stop that jump from counting as movement.
            if (pointCount != lastPointerCount) {
                // Pointer count changed: reset everything without movement
                dragging = false;
                
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                
                lastFocusX = focusX;
                lastFocusY = focusY;
            }
            lastPointerCount = pointCount;

            // Secondary pointer down and up events do not match these cases and fall to default;
            // the pointer-count check above already covers them.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null)
                        velocityTracker = VelocityTracker.obtain();
                    else
                        velocityTracker.clear();

                    velocityTracker.addMovement(motionEvent);

                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dx = (focusX - lastFocusX);
                    dy = (focusY - lastFocusY);
                    
                    if (!dragging) {
                        // A drag starts once the focus is at least touchSlop from the last focus.
                        // With a slop of 16, a move of (12, 9) gives 15 and does not start one,
                        // while (12, 16) gives 20 and does.
                        dragging = (Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop);
                    }

                    if (dragging) {                            
                        // The last focus moves only while dragging, so small moves before the slop
                        // is reached add up instead of being lost.
                        lastFocusX = focusX;
                        lastFocusY = focusY;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(motionEvent);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPointerCount = 0;

                    if (velocityTracker != null) {
                        // The tracker goes back to the system pool and the field is nulled, so the
                        // next ACTION_DOWN obtains a fresh one.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
        }
        
        // Every event is reported as consumed, so the caller keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Doubling is clamped to 0.5 to 3, so a double tap at scale 2 lands on 3, and a scale
        // above 3 reached by pinching is pulled back to 3.
        view.scale *= 2.0F;
        if (view.scale < 0.5D) {
            view.scale = 0.5F;
        } else if (view.scale > 3.0F) {
            view.scale = 3.0F;
        }
        double d = view.visibleRange;
        view.visibleRange = (400.0F / view.scale);
        // Keeps the tapped point fixed: going from visibleRange 400 to 200 with a tap at x 300 on
        // a 400 px view shifts viewStart by 200 * 0.75 = 150, so data point 300 stays under the
        // finger.
        view.viewStart += (d - view.visibleRange) * (event.getX() / view.viewWidth);
        view.viewEnd = (view.viewStart + view.visibleRange);
        d = view.yRange;
        view.yRange = (25.0F / view.scale);
        view.yMin += (d - view.yRange) * (event.getY() / view.viewHeight);
        view.yMax = (view.yMin + view.yRange);
        view.updateShaders();
        view.invalidate();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        view.scale *= scaleFactor;
        // Pinch zoom is clamped to 1 to 64, a wider range than the double tap allows.
        if (view.scale < 1.0F) {
            view.scale = 1.0F;
        } else if (view.scale > 64.0F) {
            view.scale = 64.0F;
        }
        double d = view.visibleRange;
        view.visibleRange = (400.0F / view.scale);
        view.viewStart += (d - view.visibleRange) * (detector.getFocusX() / view.viewWidth);
        view.viewEnd = (view.viewStart + view.visibleRange);
        d = view.yRange;
        view.yRange = (25.0F / view.scale);
        // The y focus is measured from below topPadding, unlike the double tap, which divides the
        // raw event y by viewHeight.
        view.yMin += (d - view.yRange) * ((detector.getFocusY() - view.topPadding) / view.viewHeight);
        view.yMax = (view.yMin + view.yRange);
        view.updateShaders();
        view.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
