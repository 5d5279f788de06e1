/*
 * Stand-in for the bottom bar library (com.roughike.bottombar), which no registry serves here:
 * a row of tabs read from the xml that the layout names (bb_tabXmlResource: <tab id icon title>),
 * selected by a click, by position or by id, telling its listeners.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int attr = context.getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
        int xml = values.getResourceId(0, 0);
        values.recycle();
        if (xml != 0) {
            readTabs(context, xml);
        }
        if (!tabs.isEmpty()) {
            selectTabAtPosition(0);
        }
    }

    private void readTabs(Context context, int xml) {
        try (XmlResourceParser parser = context.getResources().getXml(xml)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                final BottomBarTab tab = new BottomBarTab(context);
                tab.setId(attribute(parser, "id"));
                int icon = attribute(parser, "icon");
                if (icon != 0) {
                    tab.icon.setImageResource(icon);
                }
                int title = attribute(parser, "title");
                tab.title.setText(title != 0 ? context.getString(title) : parser.getAttributeValue(null, "title"));
                final int position = tabs.size();
                tab.setOnClickListener(v -> selectTabAtPosition(position));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bottom bar tabs can't be read", e);
        }
    }

    private static int attribute(XmlResourceParser parser, String name) {
        int value = parser.getAttributeResourceValue(null, name, 0);
        return value != 0 ? value : parser.getAttributeResourceValue(ANDROID, name, 0);
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public void selectTabAtPosition(int position) {
        boolean reselected = position == currentPosition;
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            // Fixed active colour; the library reads it from the bar's bb_activeTabColor
            // attribute.
            tabs.get(i).setSelected(i == position, Color.rgb(0x1E, 0x88, 0xE5));
        }
        int tabId = tabs.get(position).getId();
        if (reselected && onTabReselectListener != null) {
            onTabReselectListener.onTabReSelected(tabId);
        } else if (!reselected && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // Only stores the listener; the library's setter also calls onTabSelected at once for the
        // tab already selected.
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
