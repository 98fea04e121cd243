/*
 * Draws a horizontally scrollable line chart of values sampled every three minutes, with colored
 * value bands, y labels, a time axis and a tooltip reading the value at the center of the view.
 * setTimeRange fills rawPoints, whose x is the sample index and whose y is 25 minus the value, so
 * larger values sit higher. onMeasure fixes the plot size and builds the shaders. Each onDraw
 * applies pending Scroller movement to the viewStart..viewEnd window, maps the samples in and next
 * to it to pixels, draws bands, line, axis and tooltip in that order, then posts refreshTask. The
 * gesture listener, touch handler and refresh runnable are each built with this view.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;

import java.util.Locale;

public class LineChartView extends View {

	Resources resources;
	// view size
	int viewWidth, viewHeight;

	int pointCount;

	/**
	 * Space above the plot; the plot spans topPadding..topPadding + viewHeight, with the time axis
	 * of axisHeight below it.
	 */
	int topPadding;
	private int lineColor1;
	private int lineColor2;
	private int lineColor3;
	private int leftPadding;
	private int axisHeight;
	private int tooltipOffsetY;
	private int tooltipGap;
	private int tooltipPadding;
	private int tooltipExtraWidth;
	/**
	 * Sample position and value shown by the tooltip; they keep the previous frame's values when
	 * the window center has no sample on one side.
	 */
	private float selectedX;
	private float selectedY;
	/**
	 * Pixel width of the date label, set by updateShaders and used to place the fade after the
	 * date box.
	 */
	private float dateWidth;
	private long startTime;
	// static
	private static final float[] Y_LABELS = { 1.7f, 3.9f, 6.1f, 7.8f, 11.1f, 25f };
	/**
	 * Parallel to Y_LABELS: true bands are filled with headerBgPaint and the others with
	 * labelBgPaint.
	 */
	private static final boolean[] Y_LABEL_HIGHLIGHT = { true, true, false, false, false, true };

	// paints
	private Paint linePaint;

	private Paint gridPaint;

	private Paint dashPaint;

	private Paint axisPaint;

	private Paint highlightPaint;

	private Paint labelBgPaint;

	private Paint headerBgPaint;

	private Path dashPath;

	private Shader lineShader;

	private TextPaint labelTextPaint;

	private TextPaint dateTextPaint;

	private TextPaint yLabelPaint;

	private TextPaint valueTextPaint;
	private TextPaint valueTextPaintGray;

	private TextPaint  unitTextPaint;

	private TextPaint timeTextPaint;

	/**
	 * Samples in data units: x is the sample index and y is 25 minus the value.
	 */
	private PointF[] rawPoints;

	/**
	 * Pixel positions rebuilt by getPoints on every frame.
	 */
	private PointF[] points;
	/**
	 * Samples nearest the window center on each side, used to interpolate the tooltip value.
	 */
	PointF leftPoint = null;
	PointF rightPoint = null;
	/**
	 * Maps data units to pixels, e.g. viewStart 100, visibleRange 400 and viewWidth 800 put x 150
	 * at 100 px; with yMin 0, yRange 25 and viewHeight 500, a stored y of 15 lands at 300 +
	 * topPadding.
	 */
	private PointF mapPoint(double x, double y) {
		PointF p = new PointF();
		p.x = (float) ((x - viewStart) * viewWidth / visibleRange);
		p.y = (float) ((y - yMin) * viewHeight / yRange) + topPadding;
		return p;
	}

	// view segment

	float scale = 1f;

	/**
	 * Samples visible across the width, which at three minutes each is 20 hours.
	 */
	double visibleRange = 400;

	double yRange = 25;

	double viewStart = 0f;

	/**
	 * viewStart and viewEnd bound the visible window in sample units; onDraw shifts both by the
	 * same amount.
	 */
	double viewEnd = visibleRange;

	double yMin = 0;

	double yMax = yRange;

	private boolean touchEnabled = true;

	private GestureDetector gestureDetector;

	private LineChartTouchHandler touchHandler;

	protected Scroller scroller;

	/**
	 * Scroller x already applied to the window, so onDraw only shifts by the difference.
	 */
	int lastScrollX = 0;

	private GestureDetector.OnGestureListener gestureListener = new LineChartGestureListener(this);

	private Runnable refreshTask = new LineChartFlingRunnable(this);

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
		initGesture();
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		touchHandler = new LineChartTouchHandler(this, getContext());
		scroller = new Scroller(getContext());
	}

	private void drawLines(Canvas canvas) {
		// Joins consecutive mapped points; points holds one sample beyond each edge, so the line
		// reaches both edges.
		for (int i = 0; i < points.length - 1; i++) {
			PointF prev = points[i];
			PointF point = points[i + 1];
			canvas.drawLine(prev.x, prev.y, point.x, point.y, linePaint);
		}
	}

	private void initPaints() {
		resources = getContext().getResources();
		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(Color.WHITE);

		highlightPaint = new Paint();

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(4);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(resources.getColor(R.color.cgm_line_bg));
		gridPaint.setStrokeWidth(1);

		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setAntiAlias(true);
		// Dashes are 16 px long with 4 px gaps.
		PathEffect pathEffect = new DashPathEffect(new float[] { 16, 4 }, 0);
		dashPaint.setPathEffect(pathEffect);
		dashPaint.setColor(resources.getColor(R.color.cgm_line_bg));
		dashPaint.setStrokeWidth(1);

		labelBgPaint = new Paint();
		labelBgPaint.setAntiAlias(true);
		labelBgPaint.setColor(Color.WHITE);

		headerBgPaint = new Paint();
		headerBgPaint.setAntiAlias(true);
		headerBgPaint.setColor(resources.getColor(R.color.cgm_header_bg));

		labelTextPaint = new TextPaint();
		labelTextPaint.setAntiAlias(true);
		labelTextPaint.setColor(resources.getColor(R.color.black));
		labelTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_28));
		labelTextPaint.setStrokeWidth(2);

		dateTextPaint = new TextPaint();
		dateTextPaint.setAntiAlias(true);
		dateTextPaint.setColor(resources.getColor(R.color.text_color_666666));
		dateTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_28));
		dateTextPaint.setStrokeWidth(2);

		yLabelPaint = new TextPaint();
		yLabelPaint.setAntiAlias(true);
		yLabelPaint.setColor(resources.getColor(R.color.text_color_666666));
		yLabelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_28));
		yLabelPaint.setStrokeWidth(4);

		valueTextPaint = new TextPaint();
		valueTextPaint.setAntiAlias(true);
		valueTextPaint.setColor(resources.getColor(R.color.text_color_ff6600));
		valueTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_72));
		valueTextPaint.setStrokeWidth(4);
		valueTextPaintGray= new TextPaint();
		valueTextPaintGray.setAntiAlias(true);
		valueTextPaintGray.setColor(resources.getColor(R.color.text_color_666666));
		valueTextPaintGray.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_72));
		valueTextPaintGray.setStrokeWidth(4);

		unitTextPaint = new TextPaint();
		unitTextPaint.setAntiAlias(true);
		unitTextPaint.setColor(resources.getColor(R.color.text_color_999999));
		unitTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_18));
		unitTextPaint.setStrokeWidth(2);

		timeTextPaint = new TextPaint();
		timeTextPaint.setAntiAlias(true);
		timeTextPaint.setColor(resources.getColor(R.color.text_color_666666));
		timeTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_px_24));
		timeTextPaint.setStrokeWidth(2);

		dashPath = new Path();

		leftPadding = resources.getDimensionPixelSize(R.dimen.px10);
		axisHeight = resources.getDimensionPixelSize(R.dimen.px50);
		topPadding = resources.getDimensionPixelSize(R.dimen.px50);
		tooltipOffsetY = resources.getDimensionPixelSize(R.dimen.px16);
		tooltipGap = resources.getDimensionPixelSize(R.dimen.px12);
		tooltipPadding = resources.getDimensionPixelSize(R.dimen.px10);
		tooltipExtraWidth = resources.getDimensionPixelSize(R.dimen.px30);
		lineColor1 = resources.getColor(R.color.line_color1);
		lineColor2 = resources.getColor(R.color.line_color2);
		lineColor3 = resources.getColor(R.color.line_color3);

	}

	private void drawTooltip(Canvas canvas) {

		if (leftPoint != null && rightPoint != null) {
			if (leftPoint.equals(rightPoint)) {
				selectedX = leftPoint.x;
				// Stored y is 25 minus the value, so subtracting it from 25 gives the value back.
				selectedY = 25f - leftPoint.y;
			} else {
				// Fraction of the way from leftPoint to rightPoint at the window center, e.g.
				// window 0..400, left x 199 and right x 201 give (200 - 199) / 2 = 0.5, so the
				// value lies halfway between the two samples.
				float ratio = (float) ((((viewEnd+viewStart)/2 - leftPoint.x)) / (rightPoint.x - leftPoint.x));
				float size = 25f - (leftPoint.y + (rightPoint.y - leftPoint.y) * Math.abs(ratio));
				float x =  leftPoint.x + (rightPoint.x - leftPoint.x) * Math.abs(ratio);
				selectedX =x;
				selectedY = size;


			}

		}



		if (selectedY <= 0) {
			selectedY = 0;
		}
		// Nothing is drawn until a nonzero position or value exists.
		if (selectedX == 0 && selectedY == 0) {
			return;
		}
		String value = String.format(Locale.CHINA, "%.1f", selectedY);
		// Each sample index is three minutes, converted here to milliseconds after startTime.
		String timeStr = DateFormat.format("MM-dd kk:mm", startTime + (long) (selectedX * 3d * 60 * 1000)).toString();
		String dateStr = DateFormat.format("yyyy MM-dd", startTime + (long) (selectedX * 3d * 60 * 1000)).toString();
		int alignCenterWidth = canvas.getWidth();
		TextPaint valuePaint;
		// Values strictly between 3.9 and 7.8 use the gray paint; all others use valueTextPaint.
		if (selectedY>3.9&&selectedY<7.8) {
			valuePaint = valueTextPaintGray;
		}else {
			valuePaint = valueTextPaint;
		}
		StaticLayout valueLayout = new StaticLayout(value, valuePaint, alignCenterWidth, Alignment.ALIGN_NORMAL, 1f, 0f,
				false);
		String unitStr = resources.getString(R.string.record_finger_blood_unit);
		StaticLayout unitLayout = new StaticLayout(unitStr, unitTextPaint, alignCenterWidth, Alignment.ALIGN_NORMAL, 1f, 0f,
				false);

		StaticLayout timeLayout = new StaticLayout(timeStr, timeTextPaint, alignCenterWidth, Alignment.ALIGN_NORMAL, 1f, 0f,
				false);

		int valueHeight = valueLayout.getHeight();
		int unitHeight = unitLayout.getHeight();
		int timeHeight = timeLayout.getHeight();

		float valueHalf = valuePaint.measureText(value) / 2;
		float unitHalf = unitTextPaint.measureText(unitStr) / 2;
		float timeHalf = timeTextPaint.measureText(timeStr) / 2;
		dashPath.reset();
		// Dashed marker at the horizontal center, running from below the value, unit and time
		// stack down to the plot bottom.
		dashPath.moveTo(viewWidth / 2, topPadding + valueHeight + unitHeight + timeHeight);
		dashPath.lineTo(viewWidth / 2, viewHeight + topPadding);

		canvas.drawPath(dashPath, dashPaint);
		canvas.save();
		// Translations are relative, so shifting by the difference of half widths keeps each line
		// centered; the unit moves down by valueHeight and the time by unitHeight plus tooltipGap.
		canvas.translate(viewWidth / 2 - valueHalf, tooltipOffsetY);
		valueLayout.draw(canvas);
		canvas.translate(valueHalf - unitHalf, valueHeight);
		unitLayout.draw(canvas);
		canvas.translate(unitHalf - timeHalf, tooltipGap + unitHeight);
		timeLayout.draw(canvas);
		canvas.restore();

		StaticLayout dateLayout = new StaticLayout(dateStr, dateTextPaint, alignCenterWidth, Alignment.ALIGN_NORMAL, 1f, 0f,
				false);
		// The white date box covers the axis labels at the left, and the next rect fades from
		// white to transparent through the gradient set in updateShaders.
		canvas.drawRect(0, viewHeight + topPadding, tooltipPadding+dateWidth, viewHeight + topPadding + axisHeight, axisPaint);
		canvas.drawRect(
				tooltipPadding+dateWidth,
				viewHeight + topPadding,
				(tooltipPadding + dateWidth + tooltipExtraWidth),
				viewHeight + topPadding + axisHeight, highlightPaint);
		canvas.save();
		canvas.translate(tooltipPadding, viewHeight + topPadding + (axisHeight - dateLayout.getHeight()) / 2);
		dateLayout.draw(canvas);
		canvas.restore();
	}

	final void updateShaders() {
		// Measures the start date so drawTooltip knows how wide to make the date box.
		String dateStr = DateFormat.format("yyyy MM-dd", startTime).toString();
		dateWidth = dateTextPaint.measureText(dateStr);

		Shader shader = new LinearGradient(
				tooltipPadding+dateWidth,
				viewHeight + topPadding ,
				tooltipPadding + dateWidth + tooltipExtraWidth,
				viewHeight + topPadding ,
				new int[] { 0xFFFFFFFF, 0x00FFFFFF }, null, TileMode.CLAMP);
		highlightPaint.setShader(shader);



		// Pixel y of stored values 0 and 25, the top and bottom of the plot, offset by the
		// scroller's y.
		float top = (float) (viewHeight * (0 - yMin) / (yMax - yMin) + scroller.getCurrY());
		top = top + topPadding;

		float bottom = (float) (viewHeight * (25f - yMin) / (yMax - yMin) + scroller.getCurrY()) + topPadding;

		int[] shaderColor = new int[] {lineColor1, lineColor1, lineColor2, lineColor3, lineColor2, lineColor1,
				lineColor1 };
		// Stops are fractions of the 0..25 span of stored y, so 0.688 and 0.844 fall at values 7.8
		// and 3.9 (25 - 17.2 and 25 - 21.1) and 0.756 at 6.1; lineColor1 covers everything outside
		// that range.
		float[] shaderPos = new float[] { 0.f, 0.688f, 0.708f, 0.756f, 0.824f, 0.844f, 1f };

		lineShader = new LinearGradient(0, top, 0, bottom, shaderColor, shaderPos, TileMode.CLAMP);
		linePaint.setShader(lineShader);

	}

	private void drawTimeAxis(Canvas canvas) {
		canvas.drawRect(0, viewHeight + topPadding, viewWidth, viewHeight + topPadding + axisHeight, axisPaint);
		// Label spacing in samples: 64 at scale 1, one label per 192 minutes; scales of 2 or more
		// shrink it to no less than 1, and scales below 1 enlarge it.
		int skip= 64;
		if (scale >= 2)
		{
			skip = Math.max(1, 64 / Util.nextPowerOf2(((int) scale / 2)));
		}
		else if (scale < 1)
		{
			skip = Util.nextPowerOf2((int) (64f / scale));
		}

		StaticLayout stl;
		float lastY = 0;
		float lastX = 0;
		float x;
		float y;
		int alignCenterWidth = canvas.getWidth();
		canvas.save();
		// Starts at the rounded window start and labels only multiples of skip.
		for (int i = (int) (viewStart + 0.5); i <= viewEnd; i++) {
			if (i % skip == 0) {
				String timeStr = DateFormat.format("kk:mm", startTime + i * 3 * 60 * 1000).toString();
				stl = new StaticLayout(timeStr, labelTextPaint, alignCenterWidth, Alignment.ALIGN_NORMAL, 1f, 0f, false);
				// Centers the label horizontally on the sample's pixel x.
				x = (float) ((i - viewStart) * viewWidth / visibleRange) - labelTextPaint.measureText(timeStr)/2;
				y = viewHeight + topPadding + (axisHeight - stl.getHeight()) / 2;
				// Translations add up between save and restore, so each step moves only by the
				// offset from the previous label.
				float dx = x - lastX;
				float dy = y - lastY;
				canvas.translate(dx, dy);
				stl.draw(canvas);
				lastX = x;
				lastY = y;
			}
		}
		canvas.restore();
	}

	private void drawYAxis(Canvas canvas) {
		StaticLayout stl;
		float bottom = viewHeight + topPadding;
		StaticLayout[] srcs = new StaticLayout[Y_LABELS.length];
		float[] dys = new float[Y_LABELS.length];

		for (int i = 0; i < Y_LABELS.length; i++) {
			float item = Y_LABELS[i];
			stl = new StaticLayout(String.valueOf(item), yLabelPaint, canvas.getWidth(), Alignment.ALIGN_NORMAL, 1f, 0f,
					false);

			// Half a label height above this is the threshold's pixel y, e.g. viewHeight 500, yMin
			// 0 and value 3.9 give 21.1 * 20 = 422 + topPadding.
			float y = (float) ((25f - item - yMin) * viewHeight / yRange) + topPadding + stl.getHeight() / 2;
			float top = y - stl.getHeight() / 2;
			srcs[i] = stl;
			// Label top, chosen so the label sits vertically centered on its grid line.
			dys[i] = y - stl.getHeight();
			// Each band runs from this threshold down to the previous one, starting at the plot
			// bottom; the band for 25 reaches up to the top of the view.
			if (item != 25) {
				canvas.drawRect(0, top, viewWidth, bottom, Y_LABEL_HIGHLIGHT[i] ? headerBgPaint : labelBgPaint);
			} else {
				canvas.drawRect(0, 0, viewWidth, bottom, Y_LABEL_HIGHLIGHT[i] ? headerBgPaint : labelBgPaint);
			}

			canvas.drawLine(0, top, viewWidth, top, gridPaint);
			bottom = top;
		}
		// draw line
		drawLines(canvas);

		// Labels are drawn after the line so they stay on top; translations are relative, hence
		// the differences between dys.
		canvas.save();
		canvas.translate(leftPadding, 0);
		for (int i = 0; i < Y_LABELS.length; i++) {
			if (i == 0)
			{
				canvas.translate(0, dys[i]);
			} else
			{
				float yy = dys[i] - dys[i-1];
				canvas.translate(0, yy);
			}
			srcs[i].draw(canvas);
		}

		canvas.restore();
	}


	private void getPoints() {
		// With no samples, points keeps the value from the previous call.
		if (rawPoints != null&&rawPoints.length>0) {
			int count =0;
			PointF pt = null;

			PointF[] src = new PointF[rawPoints.length];
			leftPoint = null;
			rightPoint = null;
			for (int i = 0;i <rawPoints.length;i++) {

				if (rawPoints[i].x >= viewStart&&rawPoints[i].x<=viewEnd) {
					// pt holds the last sample before the window and is prepended once, so the
					// line runs off the left edge.
					if (count == 0&&pt!=null) {
						src[count++] = mapPoint(pt.x, pt.y);
					}
					src[count++] = mapPoint(rawPoints[i].x, rawPoints[i].y);
					// leftPoint ends as the last sample at or before the center, and rightPoint as
					// the first at or after it.
					if (rawPoints[i].x <= ((viewStart +viewEnd)/2)) {
						leftPoint = rawPoints[i];
					}
					if (rawPoints[i].x >= ((viewStart +viewEnd)/2)&&rightPoint==null) {
						rightPoint = rawPoints[i];
					}

				}else if(rawPoints[i].x > viewEnd){
					// Keeps the first sample past the window, then stops the scan, since
					// setTimeRange stores x in ascending order.
					src[count++] = mapPoint(rawPoints[i].x, rawPoints[i].y);
					if (rawPoints[i].x <= ((viewStart +viewEnd)/2)) {
						leftPoint = rawPoints[i];
					}
					if (rawPoints[i].x >= ((viewStart +viewEnd)/2)&&rightPoint==null) {
						rightPoint = rawPoints[i];
					}
					break;
				}
				if (count == 0) {
					pt = rawPoints[i];
				}
			}

			// At most one sample outside each edge is added and each raw sample is used at most
			// once, so count never exceeds src's length.
			points = new PointF[count];
			for (int i = 0;i<count;i++) {
				points[i] = src[i];
			}
		}
	}

	public void setTimeRange(long startTime, long endTime) {
		this.startTime = startTime;
		// Number of 180000 ms (3-minute) steps, rounded; 24 hours gives 86400000 / 180000 = 480.
		this.pointCount =(int)((endTime - startTime)/180000F+0.5f);
		rawPoints = new PointF[pointCount];
		// fills the range with generated sample values, one point per 3 minutes
		for (int k=0;k<20;k++) {
			float value = 25f - (float)(8d*Math.random()+3.5d);
			// Each of the 20 equal segments shares one level with jitter of ±0.5; with 480 points
			// a segment holds 24 samples, and the loop below fills any remainder.
			for (int i =pointCount/20*k;i<pointCount/20*(k+1);i++){
				rawPoints[i]= new PointF(i,(float)(value + Math.random() - 0.5));
			}
		}
		float value = 25f - (float)(8d*Math.random()+3.5d);
		for (int i =pointCount/20*20;i<pointCount;i++){
			rawPoints[i]= new PointF(i,(float)(value + Math.random() - 0.5));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = this.getParent();
		if (parent != null) {
			// Keeps scrolling parents from taking over the gesture, so drags reach the chart.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		boolean b = super.dispatchTouchEvent(ev);
		// Every event goes to the gesture detector, but it goes to the touch handler only while
		// touchEnabled.
		b |= gestureDetector.onTouchEvent(ev);

		if (touchEnabled){
			b |= touchHandler.onTouchEvent(ev);
		}

		return b;
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		if (scroller.computeScrollOffset()) {
			int currX = scroller.getCurrX();
			// Converts scroller pixels to samples, e.g. 80 px with visibleRange 400 and viewWidth
			// 800 shifts the window by 40 samples.
			double s = (currX-lastScrollX)*visibleRange/viewWidth;
			viewStart += s;
			viewEnd += s;
			lastScrollX = currX;
			
		}
		// Stops a fling once the window is more than half a visible range before the first sample
		// or past the last.
		if (viewStart<-visibleRange/2||viewEnd >(pointCount+visibleRange/2)) {
			scroller.forceFinished(true);
		}
		getPoints();
		// Bands and line come first, then the time axis, then the tooltip, whose date box is
		// painted over the axis.
		if (points!=null&&points.length>0) {
			drawYAxis(canvas);
			drawTimeAxis(canvas);
			drawTooltip(canvas);
		}

		// Posted after every draw, so refreshTask runs once for each frame drawn.
		post(refreshTask);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		// viewHeight becomes the plot height only, with the top padding and time axis taken out.
		viewHeight -= axisHeight + topPadding;
		// The shaders depend on viewHeight and the date width, so they are rebuilt here whenever
		// samples exist.
		if (rawPoints!=null&&rawPoints.length>0) {
			updateShaders();
		}
		this.invalidate();

	}
}
