/*
 * Draws a horizontal step indicator for a bill: a track line, one circle per label from the
 * bill_steps string array, and each label centred below its circle. Steps up to and including
 * currentStep are drawn filled with the active text paint. Later steps are drawn as rings with the
 * inactive text paint. Sizes come from dimension resources read once in the constructor, and
 * onMeasure stores the width that onDraw uses for spacing.
 */
package com.calbevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.calbevel.patient.R;

public class BillStatusView extends View {
    private float viewWidth;
    private float viewHeight;
    private String stepLabels[];
    /**
     * Defaults to 0, so the first step shows as reached until setCurrentStep is called.
     */
    private int currentStep;
    private Paint linePaint;
    private Paint innerPaint;
    private Paint activePaint;
    private Paint circlePaint;
    private TextPaint activeTextPaint;
    private TextPaint inactiveTextPaint;
    private float radius;
    private float innerRadius;
    private float lineHeight;
    private float textOffsetY;
    /**
     * Inset from each side to the outer edge of the end circles; circle centres start at
     * horizontalPadding + radius.
     */
    private float horizontalPadding;

    public BillStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepLabels = getResources().getStringArray(R.array.bill_steps);
        innerRadius = getResources().getDimension(R.dimen.px11);
        radius = getResources().getDimension(R.dimen.px12);
        lineHeight = getResources().getDimension(R.dimen.px6);
        textOffsetY = getResources().getDimension(R.dimen.px44);
        horizontalPadding = getResources().getDimension(R.dimen.px75);

        linePaint = new Paint();
        linePaint.setColor(0xffe4e4e4);
        linePaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(0xffffffff);
        innerPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(0xffe4e4e4);
        circlePaint.setAntiAlias(true);

        activePaint = new Paint();
        activePaint.setColor(0xffff6600);
        activePaint.setAntiAlias(true);

        activeTextPaint = new TextPaint();
        activeTextPaint.setAntiAlias(true);
        activeTextPaint.setColor(0xffff6600);
        activeTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_px_28));

        inactiveTextPaint = new TextPaint();
        inactiveTextPaint.setAntiAlias(true);
        inactiveTextPaint.setColor(0xff666666);
        inactiveTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_px_28));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stepLabels != null && stepLabels.length > 0) {
            // The track runs from the first circle's centre to the last one's and is vertically
            // centred on the circles. The circles have their centres at y = radius, so their tops
            // touch the view's top.
            float lineLeft = horizontalPadding + radius;
            float lineTop = radius - lineHeight / 2;
            float lineRight = viewWidth - horizontalPadding - radius;
            float lineBottom = lineHeight / 2 + radius;
            canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, linePaint);
            // This is the width between the first and last centres, split evenly across the gaps.
            // Example: width 600, padding 75, radius 12 and four labels give 426 / 3 = 142, so the
            // centres fall at 87, 229, 371 and 513, and 513 is also lineRight.
            float paddingStep = viewWidth - horizontalPadding * 2 - radius * 2;
            float horizontalStep = paddingStep / (stepLabels.length - 1);
            for (int i = 0; i < stepLabels.length; i++) {
                String label = stepLabels[i];
                float centerX = horizontalPadding + radius + horizontalStep * i;
                if (currentStep >= i) {
                    canvas.drawCircle(centerX, radius, radius, activePaint);
                } else {
                    canvas.drawCircle(centerX, radius, radius, circlePaint);
                    canvas.drawCircle(centerX, radius, innerRadius, innerPaint);
                }
                TextPaint textPaint = currentStep >= i ? activeTextPaint : inactiveTextPaint;
                // Laid out with the full view width, so a label stays on one line unless it is
                // wider than the view; the translate below positions it.
                StaticLayout layout = new StaticLayout(label, textPaint, (int) viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
                // Centres the text on the circle using its single-line width.
                float textLeft = centerX - textPaint.measureText(label) / 2;
                float textTop = radius + textOffsetY;
                canvas.save();
                canvas.translate(textLeft, textTop);
                layout.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        // postInvalidate lets this be called from a non-UI thread. The value is not checked
        // against the label count, and any value at or above the last index fills every step.
        postInvalidate();
    }
}
