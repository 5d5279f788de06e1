/*
 * Stand-in for the bottom bar library (com.roughike.bottombar), which no registry serves here:
 * the listener told when another tab is selected.
 */
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
