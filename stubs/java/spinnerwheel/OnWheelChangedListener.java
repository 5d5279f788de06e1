// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: the callback
// fired whenever a wheel's current item changes.
package spinnerwheel;

public interface OnWheelChangedListener {

    /**
     * Called each time the current item changes, including once for every item passed during a
     * drag or fling.
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
