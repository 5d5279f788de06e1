/*
 * Passed to SingleButtonCallback; MaterialDialog itself only ever sends POSITIVE.
 */
package com.cylevia.smartmotion.smartapp.android.materialdialogs;

/**
 * Which button of a {@link MaterialDialog} was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
