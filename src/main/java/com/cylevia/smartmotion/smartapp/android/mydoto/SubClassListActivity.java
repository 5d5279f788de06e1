/*
 * Lists the upcoming sessions stored in the local database for one class id and lets the user
 * switch their rows into an edit mode. onCreate takes the class id from the launching intent and
 * wires up the Edit and Done buttons. onStart reloads the records each time the screen is shown,
 * builds a new adapter on the new list and sets the buttons again. Edit mode lives only in each
 * record's class type, where 1 and 2 become 3 and 4 and then change back. MyClassesListSubAdapter
 * shows different row areas for these values.
 */
package com.cylevia.smartmotion.smartapp.android.mydoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.gyroboardlib.model.MyClassDataDao;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SubClassListActivity extends Activity {
    public static final String TAG_INDEX = "TAG_INDEX"; // 类id
    public static final String BUNDLE_ID = "BUNDLE_ID";
    private static final int INITIAL_DELAY_MILLIS = 300;

    List<MyClassData> lstGameTypes = null;
    private ListView mListView;
    private TextView txvEdit, txvDone;
    MyClassesListSubAdapter adapt;
    private String mClassId = "";    // 类id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subclasslist);

        // Without this bundle, mClassId keeps its initial value and readMyClasses queries with it.
        Bundle bundles = getIntent().getBundleExtra(BUNDLE_ID);
        if (bundles != null) {

            mClassId = bundles.getString(TAG_INDEX);

        }

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);

        // 实现编辑按钮
        txvEdit = (TextView) findViewById(R.id.txvEdit);
        txvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only types 1 and 2 enter edit mode, as 3 and 4, and type 0 rows are left alone.
                // The records change in place, and the adapter shares this list, so
                // notifyDataSetChanged redraws the rows with their new areas.
                for (int i = 0; i < lstGameTypes.size(); i++) {
                    MyClassData dt = lstGameTypes.get(i);
                    if (dt.getItem_class_type() == 1) { // 可预约状态
                        dt.setItem_class_type(3); // 可删除可预约
                    } else if (dt.getItem_class_type() == 2) {
                        dt.setItem_class_type(4); // 可删除已预约状态
                    }
                    lstGameTypes.set(i, dt);
                    adapt.notifyDataSetChanged();
                }

                txvDone.setVisibility(View.VISIBLE);
                txvEdit.setVisibility(View.INVISIBLE);

            }
        });


        // 实现完成按钮
        txvDone = (TextView) findViewById(R.id.txvDone);
        txvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reverses the Edit mapping, turning 3 back into 1 and 4 back into 2.
                for (int i = 0; i < lstGameTypes.size(); i++) {
                    MyClassData dt = lstGameTypes.get(i);
                    if (dt.getItem_class_type() == 3) { // 可预约可删除状态
                        dt.setItem_class_type(1);   // 可预约状态
                    } else if (dt.getItem_class_type() == 4) {
                        dt.setItem_class_type(2); // 已预约状态
                    }
                    lstGameTypes.set(i, dt);
                    adapt.notifyDataSetChanged();
                }

                txvDone.setVisibility(View.INVISIBLE);
                txvEdit.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从数据库中读数据，更新界面
        readMyClasses();
        // Order matters here: readMyClasses swaps lstGameTypes for a new list, so the adapter has
        // to be built after it, on that list.
        updateClassListByFilter();

        // 判断是否显示编辑和完成键
        if (!lstGameTypes.isEmpty() && lstGameTypes.get(0).getItem_class_type() != 0) {
            txvDone.setVisibility(View.INVISIBLE);
            txvEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从数据库中读取当前类的课程
     */
    private void readMyClasses() {

        List<MyClassData> lstItems = AppController.getInstance().getDaoSession().getMyClassDataDao().queryBuilder()
                .where(MyClassDataDao.Properties.Item_class_id.eq(mClassId)).list();

        /* 读取数据并且只保留尚未开始的 */
        lstGameTypes = new ArrayList<MyClassData>();
        Calendar calendar = Calendar.getInstance();
        for (MyClassData dt : lstItems) {
            // Drops records whose start time has already passed; a record starting in the exact
            // current millisecond is kept.
            if (calendar.getTimeInMillis() > dt.getItem_start_time())
                continue;

            // Any record left in edit mode goes back to its normal type, so the list always opens
            // outside edit mode.
            if (dt.getItem_class_type() == 3) { // 可预约可删除状态
                dt.setItem_class_type(1);   // 可预约状态
            } else if (dt.getItem_class_type() == 4) {
                dt.setItem_class_type(2); // 已预约状态
            }
            lstGameTypes.add(dt);
        }
        // Orders the records by MyClassData's natural ordering.
        Collections.sort(lstGameTypes);

        // 判断是否显示编辑和完成键
        if (!lstGameTypes.isEmpty() && lstGameTypes.get(0).getItem_class_type() == 0) {
            txvEdit.setVisibility(View.GONE);
            txvDone.setVisibility(View.GONE);

        }
    }

    /**
     * 创建列表adapter并设置动画
     */
    private void updateClassListByFilter() {
        // A new adapter is needed on each call because lstGameTypes is a new list after every
        // read.
        adapt = new MyClassesListSubAdapter(this, R.layout.listitem_my_classes_sub, lstGameTypes);
        /* create the adapter, wrap it in an AnimationAdapter and start the animations */
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapt);
        // The animation adapter needs the list view set before it can animate rows; the first rows
        // swing in from the bottom after a 300 ms delay.
        animationAdapter.setAbsListView(mListView);
        animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(animationAdapter);

        animationAdapter.notifyDataSetChanged();
    }

    /**
     * 返回
     *
     * @param v
     */
    public void onBackClicked(View v) {

        // Closes this screen, returning to whatever started it.
        this.finish();

    }

}
