/*
 * Stand-in for the bottom bar library (com.roughike.bottombar), which no registry serves here:
 * one tab, an icon over a title.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    final ImageView icon;
    final TextView title;

    BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(11);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setSelected(boolean selected, int activeColor) {
        super.setSelected(selected);
        title.setTextColor(selected ? activeColor : Color.GRAY);
        icon.setAlpha(selected ? 1f : 0.6f);
    }
}
