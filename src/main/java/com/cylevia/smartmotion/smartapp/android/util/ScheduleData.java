/*
 * Holds one schedule entry: its slot index in time, an icon resource and a title.
 */
package com.cylevia.smartmotion.smartapp.android.util;

public class ScheduleData {
    public int resourceId;
    public long time;
    public String title;
    public int type;
}
