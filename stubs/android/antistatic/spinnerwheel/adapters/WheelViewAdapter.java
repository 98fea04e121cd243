// Working replacement for the android-spinnerwheel picker, written for this app from its calls
// (the library is not served): the items a wheel shows.
package antistatic.spinnerwheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
