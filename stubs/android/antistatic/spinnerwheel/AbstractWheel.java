// Working replacement for the android-spinnerwheel picker, written for this app from its calls
// (the library is not served). A wheel shows its adapter's item texts, the current item in the
// middle row; the current item stays in range, wrapping round when the wheel is cyclic. Dragging
// moves the current item a row per item height and, when the finger lifts, tells the scrolling
// listeners that scrolling started and finished; a tap tells the clicking listeners which item
// was tapped.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {
    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchStartY;
    private int touchStartItem;
    private boolean scrolling;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / visibleItems : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2 * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int row = -visibleItems / 2; row <= visibleItems / 2; row++) {
            int index = currentItem + row;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text.toString(), getWidth() / 2f, centerY + row * rowHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                touchStartItem = currentItem;
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - touchStartY;
                if (scrolling || Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrolling = true;
                    setCurrentItem(touchStartItem - Math.round(dy / itemHeight()));
                }
                return true;
            // In this stub, both scrolling callbacks fire together when the finger lifts, with no
            // fling or settling animation. The library's wheel reports the start when scrolling
            // begins and the finish only once the scroll has settled.
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else {
                    int row = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    int index = currentItem + row;
                    int count = adapter.getItemsCount();
                    if (cyclic) {
                        index = ((index % count) + count) % count;
                    }
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                scrolling = false;
                return true;
            default:
                return true;
        }
    }
}
