/*
 * A single static check that an activity result belongs to the scan request before the SCAN_RESULT
 * extra is read; callers pass onActivityResult's three arguments straight through, in the same
 * order.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the result of a barcode scan started with REQUEST_CODE.
 */
public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;

    /**
     * Returns the scanned text, or null when the result is not a scan, was cancelled or holds none.
     */
    public static String parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        return intent.getStringExtra("SCAN_RESULT");
    }
}
