// Stand-in for the spinnerwheel wheel-picker library, which no registry serves here: the vertical
// wheel, drawing the current item highlighted in the middle with its neighbours above and below.
package spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import spinnerwheel.adapters.WheelAdapter;

/**
 * Draws each item as its getItemText string, in fixed colours and size, with two thin lines around
 * the centre slot, unlike spinnerwheel, which lays out and draws the item views its adapter
 * builds.
 */
public class WheelVerticalView extends AbstractWheel {

    private static final float TEXT_SIZE_SP = 18f;
    private static final int CURRENT_COLOR = 0xFF222222;
    private static final int OTHER_COLOR = 0xFF888888;
    private static final int LINE_COLOR = 0x33000000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int minItemHeight;
    private int sidePadding;

    public WheelVerticalView(Context context) {
        super(context);
        init();
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        linePaint.setColor(LINE_COLOR);
        minItemHeight = Math.max(1, Math.round(textPaint.getFontSpacing() * 1.6f));
        sidePadding = Math.round(textPaint.getTextSize());
    }

    /** The view's inner height split over the visible items, or a height fitting the text. */
    @Override
    protected int getItemSize() {
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        return inner > 0 ? Math.max(1, inner / getVisibleItems()) : minItemHeight;
    }

    @Override
    protected float axisPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected float axisCenter() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected float axisVelocity(VelocityTracker tracker) {
        return tracker.getYVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        WheelAdapter adapter = getViewAdapter();
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                widest = Math.max(widest, textPaint.measureText(text, 0, text.length()));
            }
        }
        int width = (int) Math.ceil(widest) + 2 * sidePadding + getPaddingLeft() + getPaddingRight();
        int height = getVisibleItems() * minItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        WheelAdapter adapter = getViewAdapter();
        int size = getItemSize();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = axisCenter();
        float textMiddle = (textPaint.ascent() + textPaint.descent()) / 2f;
        boolean atRest = !isScrolling() && scrollOffset == 0;
        int reach = getVisibleItems() / 2 + 1;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        for (int k = -reach; k <= reach; k++) {
            int index = getCurrentItem() + k;
            if (index < 0 || index >= count || (k != 0 && atRest && !isShowAllItems())) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + k * size + scrollOffset;
            float distance = Math.abs(y - centerY) / size;
            boolean highlighted = distance < 0.5f;
            textPaint.setColor(highlighted ? CURRENT_COLOR : OTHER_COLOR);
            textPaint.setFakeBoldText(highlighted);
            textPaint.setAlpha(highlighted ? 255 : Math.max(60, (int) (255 * (1f - distance / (reach + 1)))));
            canvas.drawText(text, 0, text.length(), centerX, y - textMiddle, textPaint);
        }
        canvas.restore();

        float top = centerY - size / 2f;
        float bottom = centerY + size / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);
    }
}
