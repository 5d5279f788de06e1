// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: the base wheel
// view, holding the adapter, the current item, the listeners, and the touch drag / fling that moves
// it in whole items along one axis.
package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import spinnerwheel.adapters.WheelAdapter;

public abstract class AbstractWheel extends View {

    private static final int FRAME_MS = 16;
    private static final int SNAP_MS = 200;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean showAllItems = true;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /** Pixels the items are shifted off rest; positive moves them toward the end of the axis. */
    protected int scrollOffset;
    private boolean scrolling;
    private boolean quietChanges;

    private Scroller scroller;
    private int scrollerLast;
    private VelocityTracker velocityTracker;
    private float downPos;
    private float lastPos;
    private boolean dragging;
    private int touchSlop;
    private int minFling;
    private int maxFling;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int pos = scroller.getCurrY();
            moveBy(pos - scrollerLast);
            scrollerLast = pos;
            if (more && !scroller.isFinished()) {
                postDelayed(this, FRAME_MS);
            } else {
                settle();
            }
        }
    };

    public AbstractWheel(Context context) {
        super(context);
        init(context);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    /** Size of one item along the scroll axis, in pixels. */
    protected abstract int getItemSize();

    /** Touch position along the scroll axis. */
    protected abstract float axisPosition(MotionEvent event);

    /** Position of the current item's centre along the scroll axis. */
    protected abstract float axisCenter();

    /** Velocity along the scroll axis, in pixels per second, from a tracker already computed. */
    protected abstract float axisVelocity(VelocityTracker tracker);

    // ---- model ----

    /**
     * Replaces the items. The current item is kept, clamped to the new range, without change
     * events. A running fling is stopped (and its scroll finished).
     */
    public void setViewAdapter(WheelAdapter adapter) {
        stopMotion();
        this.adapter = adapter;
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        requestLayout();
        invalidate();
        if (!dragging) {
            finishScrolling();
        }
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Same as setCurrentItem(index, false, true). */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false, true);
    }

    /**
     * Moves to index, clamped to the items. Ignored while there are no items. With animated the
     * wheel scrolls there, with scroll listener calls around the move; otherwise it jumps. With
     * notifyChanged false, OnWheelChangedListeners are not called for this move.
     */
    public void setCurrentItem(int index, boolean animated, boolean notifyChanged) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        stopMotion();
        if (animated && getItemSize() > 0 && getHeight() > 0 && index != currentItem) {
            quietChanges = !notifyChanged;
            startScrolling();
            animateBy((currentItem - index) * getItemSize());
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            if (notifyChanged) {
                notifyChanged(old, index);
            }
        }
        invalidate();
        if (!dragging) {
            finishScrolling();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** When false, only the current item is drawn while the wheel is at rest. */
    public void setShowAllItems(boolean showAllItems) {
        this.showAllItems = showAllItems;
        invalidate();
    }

    public boolean isShowAllItems() {
        return showAllItems;
    }

    /** True between onScrollingStarted and onScrollingFinished. */
    public boolean isScrolling() {
        return scrolling;
    }

    // ---- listeners ----

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChanged(int oldValue, int newValue) {
        if (quietChanges) {
            return;
        }
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        quietChanges = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    // ---- motion ----

    /**
     * Shifts the items by delta pixels, stepping the current item (and firing onChanged) each time
     * the shift passes half an item. Stops at the first and last items.
     */
    protected void moveBy(int delta) {
        int size = getItemSize();
        int count = getItemsCount();
        if (size <= 0 || count == 0) {
            return;
        }
        scrollOffset += delta;
        int half = size / 2;
        while (scrollOffset > half && currentItem > 0) {
            scrollOffset -= size;
            currentItem--;
            notifyChanged(currentItem + 1, currentItem);
        }
        while (scrollOffset < -half && currentItem < count - 1) {
            scrollOffset += size;
            currentItem++;
            notifyChanged(currentItem - 1, currentItem);
        }
        if ((currentItem <= 0 && scrollOffset > 0) || (currentItem >= count - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void animateBy(int distance) {
        removeCallbacks(step);
        scrollerLast = 0;
        scroller.startScroll(0, 0, 0, distance, SNAP_MS);
        postDelayed(step, FRAME_MS);
    }

    /** Snaps a partly scrolled wheel onto its current item, or ends the scroll if already there. */
    private void settle() {
        if (scrollOffset != 0) {
            animateBy(-scrollOffset);
        } else {
            finishScrolling();
        }
    }

    private void stopMotion() {
        removeCallbacks(step);
        scroller.forceFinished(true);
        scrollOffset = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || getItemSize() <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float pos = axisPosition(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos;
                lastPos = pos;
                dragging = scrolling;
                if (scrolling) {
                    // Catches a running fling or snap: the finger takes over the same scroll.
                    removeCallbacks(step);
                    scroller.forceFinished(true);
                    quietChanges = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(pos - downPos) > touchSlop) {
                    dragging = true;
                    lastPos = pos;
                    startScrolling();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int delta = (int) (pos - lastPos);
                    lastPos += delta;
                    moveBy(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = axisVelocity(velocityTracker);
                    if (Math.abs(velocity) > minFling) {
                        scrollerLast = 0;
                        scroller.fling(0, 0, 0, (int) velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        removeCallbacks(step);
                        postDelayed(step, FRAME_MS);
                    } else {
                        settle();
                    }
                } else {
                    performClick();
                    // A tap above or below the centre picks the item drawn there.
                    int steps = Math.round((pos - axisCenter()) / getItemSize());
                    if (steps != 0) {
                        setCurrentItem(currentItem + steps);
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMotion();
        finishScrolling();
    }
}
