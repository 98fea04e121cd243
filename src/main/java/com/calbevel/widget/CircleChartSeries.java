/*
 * One slice of a circle chart: it holds its value and fill paint, and on each draw asks the chart
 * to build and paint a sector whose size grows with the chart's animIndex.
 */
package com.calbevel.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

class CircleChartSeries
{
    private Path path;
    public Paint paint;
    private double value;
    final CircleChartView chart;
    
    public CircleChartSeries(final CircleChartView view, final double value, final int color) {
        this.chart = view;
        this.value = value;
        this.path = new Path();
        (this.paint = new Paint()).setColor(color);
        this.paint.setAntiAlias(true);
    }
    
    public void draw(final Canvas canvas) {
        if (this.value > 0.0 && this.chart.centerX != 0) {
            // The drawn value is value / speed * animIndex, capped at value; with value 40, speed
            // 10 and animIndex 5 it is 20. Nothing is drawn for a zero or negative value or while
            // the chart's centerX is 0.
            this.chart.drawSector(canvas, this.paint, this.chart.buildSectorPath(Math.min(this.value / CircleChartView.speed * this.chart.animIndex, this.value), this.path));
        }
    }
}
