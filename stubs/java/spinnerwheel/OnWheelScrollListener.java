// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: the callbacks
// fired when a touch scroll of a wheel starts and when it has settled on an item.
package spinnerwheel;

public interface OnWheelScrollListener {

    /** Called when a drag begins (or a wheel starts an animated move). */
    void onScrollingStarted(AbstractWheel wheel);

    /** Called once the drag, fling and snap are over and the wheel rests on a whole item. */
    void onScrollingFinished(AbstractWheel wheel);
}
