/*
 * Stand-in for the bottom bar library (com.roughike.bottombar), which no registry serves here:
 * the listener told when the selected tab is selected again.
 */
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
