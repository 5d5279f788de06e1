/*
 * setDegrees normalises the angle and asks for a new layout only when the text turns between
 * upright and sideways. onMeasure swaps the sides for quarter turns. onDraw either rotates the
 * whole TextView drawing around the centre or, for quarter turns, draws the text Layout itself in
 * a turned frame.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn rotated by a number of degrees (clockwise), set with
 * {@link #setDegrees(int)}. The report pages use it for chart axis labels, turned by 90 degrees
 * so that long labels run along a narrow column.
 *
 * For a quarter turn (90 or 270 degrees) the view also swaps its measured width and height, so
 * it takes the space of the turned text and its neighbours lay out around that. Any other angle
 * turns the drawing around the view's centre and keeps the unturned size.
 */
public class RotateTextView extends TextView {

    private int mDegrees = 0;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the clockwise rotation of the text. Values are taken modulo 360, so -90 is 270.
     */
    public void setDegrees(int degrees) {
        // Java's % keeps the sign, so -90 % 360 is -90; adding 360 and taking % 360 again gives
        // 270, and 450 gives 90.
        int normalized = ((degrees % 360) + 360) % 360;
        if (normalized == mDegrees) {
            return;
        }
        boolean sidewaysBefore = isSideways();
        mDegrees = normalized;
        // Going from 90 to 270 keeps the swapped size, so only a redraw is needed; going from 0 to
        // 90 swaps width and height, which needs a new measure.
        if (sidewaysBefore != isSideways()) {
            requestLayout();
        }
        invalidate();
    }

    public int getDegrees() {
        return mDegrees;
    }

    private boolean isSideways() {
        return mDegrees == 90 || mDegrees == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSideways()) {
            // The text is laid out along what will be the view's height, then the two measured
            // sides are swapped.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            // After super, the measured width is the length of the text line; swapping makes it
            // the view's height.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDegrees == 0) {
            super.onDraw(canvas);
            return;
        }
        if (!isSideways()) {
            canvas.save();
            // The size is not changed for angles such as 45, so parts of the text can fall outside
            // the view's bounds.
            canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // TextView.onDraw is skipped on this path, so the paint's colour and drawable state are
        // set here the way it would set them, which keeps colour state lists working.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        canvas.save();
        if (mDegrees == 90) {
            // For 90, the origin moves to the top right and the text runs downward.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            // For 270, the origin moves to the bottom left and the text runs upward.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        // In the turned frame the text box is getHeight() wide and getWidth() tall.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }
}
