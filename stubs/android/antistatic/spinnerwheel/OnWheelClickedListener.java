// Working replacement for the android-spinnerwheel picker, written for this app from its calls
// (the library is not served): told which item of a wheel was tapped.
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
