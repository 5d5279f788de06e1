/*
 * Plain data for one equipment row: a title, three text items, an amount and its schedules.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import java.util.List;

public class EquipmentData {
    public String title;
    public String item1;
    public String item2;
    public String item3;
    public int amount;
    public List<ScheduleData> scheduleDataList;
}
