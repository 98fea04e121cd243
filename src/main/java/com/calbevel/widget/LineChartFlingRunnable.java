/*
 * Redraws the line chart while its scroller is still running. It does nothing once the fling has
 * finished and never reposts itself.
 */
package com.calbevel.widget;

class LineChartFlingRunnable implements Runnable
{
    final LineChartView view;
    
    LineChartFlingRunnable(final LineChartView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (!this.view.scroller.isFinished()) {
            this.view.invalidate();
        }
    }
}
