/*
 * Shows a schedule screen built from a fixed list of sample equipment entries created in onCreate.
 * The same list object is handed to EquipmentAdapter for the list of names and to ScheduleAdapter
 * for the ScheduleView. Five entries are created: the first two hold two ScheduleData items each,
 * and the other three have empty lists. The cancel view only finishes the activity.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylevia.smartmotion.smartapp.android.util.EquipmentAdapter;
import com.cylevia.smartmotion.smartapp.android.util.EquipmentData;
import com.cylevia.smartmotion.smartapp.android.util.ScheduleAdapter;
import com.cylevia.smartmotion.smartapp.android.util.ScheduleData;
import com.cylevia.smartmotion.smartapp.android.util.ScheduleView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends AppCompatActivity {
    private HorizontalScrollView customHorizontalScrollView;
    private ScheduleView scvSchedule;
    private ListView lsvExeName;
    private List<EquipmentData> lstEquipmentDatas;
    private EquipmentAdapter adapt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a fade animation for the transition into this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wmManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getSize(realSize);
        int sWidth = realSize.x;

        ((TextView) findViewById(R.id.imvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lsvExeName = (ListView) findViewById(R.id.lsvExeName);
        lstEquipmentDatas = new ArrayList<>();

        // Each EquipmentData gets a title and its own list of ScheduleData items, each with a
        // title, a drawable, a time and a type. These values are passed to the adapters unchanged.
        EquipmentData data = new EquipmentData();
        data.title = "SMARTBOARD";
        data.scheduleDataList = new ArrayList<>();
        ScheduleData scheduleData = new ScheduleData();
        scheduleData.title = "Balance";
        scheduleData.resourceId = R.drawable.schedule_icon_1;
        scheduleData.time = 2;
        scheduleData.type = 0;

        data.scheduleDataList.add(scheduleData);

        scheduleData = new ScheduleData();
        scheduleData.title = "Rotation";
        scheduleData.resourceId = R.drawable.schedule_icon_2;
        scheduleData.time = 4;
        scheduleData.type = 0;
        data.scheduleDataList.add(scheduleData);

        lstEquipmentDatas.add(data);

        data = new EquipmentData();
        data.title = "BENCH PRESSES";
        data.scheduleDataList = new ArrayList<>();
        scheduleData = new ScheduleData();
        scheduleData.title = "Endurance";
        scheduleData.resourceId = R.drawable.schedule_icon_3;
        scheduleData.time = 3;
        scheduleData.type = 0;

        data.scheduleDataList.add(scheduleData);

        scheduleData = new ScheduleData();
        scheduleData.title = "Control";
        scheduleData.resourceId = R.drawable.schedule_icon_4;
        scheduleData.time = 5;
        scheduleData.type = 2;

        data.scheduleDataList.add(scheduleData);

        lstEquipmentDatas.add(data);
        // The last three entries get empty lists, so they have names but no schedule items.
        data = new EquipmentData();
        data.title = "ROWING MACHINE";
        data.scheduleDataList = new ArrayList<>();

        lstEquipmentDatas.add(data);

        data = new EquipmentData();
        data.title = "TRICEPS PRESS";
        data.scheduleDataList = new ArrayList<>();

        lstEquipmentDatas.add(data);

        data = new EquipmentData();
        data.title = "TRAINING CENTER";
        data.scheduleDataList = new ArrayList<>();

        lstEquipmentDatas.add(data);

        // The names list shows one row per EquipmentData in lstEquipmentDatas, using the
        // listitem_equipment layout.
        adapt = new EquipmentAdapter(ScheduleActivity.this,R.layout.listitem_equipment,lstEquipmentDatas);
        lsvExeName.setAdapter(adapt);

        customHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.customHorizontalScrollView);

        scvSchedule = (ScheduleView) findViewById(R.id.scvSchedule);

        // Receives the same lstEquipmentDatas object as the names adapter. Its last argument, and
        // the two numbers passed to setAdapter below, are given here as they stand.
        ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this, R.layout.listitem_schedule, lstEquipmentDatas,2);

        scvSchedule.setAdapter(scheduleAdapter,70,5);

    }



    /**
     * Only calls the superclass; no work is added when the screen starts or stops.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
