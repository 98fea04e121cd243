// Working replacement for the android-spinnerwheel picker, written for this app from its calls
// (the library is not served): a wheel's items from a String array; an item's text is the String
// element itself.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter implements WheelViewAdapter {
    private final String[] items;

    public ArrayWheelAdapter(Context context, String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
