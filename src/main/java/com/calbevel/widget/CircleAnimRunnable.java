/*
 * Advances the circle chart's animation by one step and redraws it; once animIndex has passed
 * CircleChartView.speed it stops changing anything.
 */
package com.calbevel.widget;

class CircleAnimRunnable implements Runnable
{
    final CircleChartView view;

    CircleAnimRunnable(final CircleChartView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.animIndex <= CircleChartView.speed) {
            ++this.view.animIndex;
            this.view.invalidate();
        }
    }
}
