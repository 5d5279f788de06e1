/*
 * Opens ScheduleActivity without any seeding of its own and reads two lists, so the expected
 * names, counts and activities must match what the app gets on start. The equipment list pairs
 * each name with its count. The grid has a header of time labels and one row per equipment item,
 * with one child per half-hour column. For each row the test joins the header label and title of
 * every visible slot, so hidden slots stand for free half hours.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivityTest extends AppTest {

    @Test
    public void theScheduleListsTheEquipmentWithTheirCountsAndPutsEachActivityUnderItsHalfHour() {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView equipment = schedule.findViewById(R.id.lsvExeName);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < equipment.getChildCount(); i++) {
            names.add(text(equipment.getChildAt(i), R.id.txvEquipment) + " " + text(equipment.getChildAt(i), R.id.txvAmount));
        }
        assertEquals(List.of("SMARTBOARD 2", "BENCH PRESSES 2", "ROWING MACHINE 0", "TRICEPS PRESS 0", "TRAINING CENTER 0"), names);

        ViewGroup times = schedule.findViewById(R.id.scvSchedule).findViewById(R.id.lnlSchedule);
        // 07:00 to 20:00 in 30-minute steps gives 13 × 2 + 1 = 27 labels.
        assertEquals(27, times.getChildCount());
        assertEquals("07:00", ((TextView) times.getChildAt(0)).getText().toString());
        assertEquals("20:00", ((TextView) times.getChildAt(26)).getText().toString());
        ListView rows = schedule.findViewById(R.id.lsvItems);
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = rows.getChildAt(i).findViewById(R.id.lnlSchedule);
            StringBuilder shown = new StringBuilder();
            for (int slot = 0; slot < row.getChildCount(); slot++) {
                if (row.getChildAt(slot).getVisibility() == View.VISIBLE) {
                    // The label comes from the header child at the slot's index, so slot i of each
                    // row must line up with header child i.
                    shown.append(((TextView) times.getChildAt(slot)).getText()).append(' ')
                            .append(text(row.getChildAt(slot), R.id.txvTitle)).append(';');
                }
            }
            slots.add(shown.toString());
        }
        // The two items counted 2 each have two activities; the three counted 0 have none.
        assertEquals(List.of("08:00 Balance;09:00 Rotation;", "08:30 Endurance;09:30 Control;", "", "", ""), slots);

        schedule.findViewById(R.id.imvCancel).performClick();
        assertTrue(schedule.isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
