// Working replacement for the android-spinnerwheel picker, written for this app from its calls
// (the library is not served): told when a wheel starts scrolling and when its scroll settles.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
