/*
 * Vertical scroller that stops intercepting touches while the AppController child-click flag is
 * set, so a horizontal scroller inside it keeps the drag. Otherwise it behaves as a plain
 * ScrollView.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zendeno.gyroboardlib.AppController;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (AppController.getInstance().isChildClick()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
