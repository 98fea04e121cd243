// Working replacement for the android-spinnerwheel picker, written for this app from its calls
// (the library is not served): a wheel's items are the whole numbers from min to max.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
    }

    /** The index of value, or -1 when it is outside min..max. */
    public int indexOf(int value) {
        return value >= min && value <= max ? value - min : -1;
    }
}
