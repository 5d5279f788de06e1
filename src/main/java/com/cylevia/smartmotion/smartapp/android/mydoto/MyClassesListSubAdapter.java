/*
 * Binds each class record to a row of the sub-class list and sends taps on that row to other
 * screens. getView reuses or inflates the row layout and fills in the name, coach and place. It
 * splits the start time into month, day and time, then picks which of the row's areas are visible
 * from the record's class type. Each clickable area carries the record as its tag, and its
 * listener reads it back to build a Bundle for GymClassActivity or BookingClassActivity. getView
 * reads by position from the very list given to the constructor, so edits the owner makes to it
 * show after notifyDataSetChanged.
 */
package com.cylevia.smartmotion.smartapp.android.mydoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.GymClassData;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.messages.PicEvent;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.gym.GymClassActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassesListSubAdapter extends ArrayAdapter<MyClassData> {
    String url = "http://services.hanselandpetal.com/photos/";
    GymClassData currentData;
    private ProgressDialog dialog;
    private Context context;
    private List<MyClassData> items;
    /**
     * 是否处于编辑状态
     */
    private boolean isEditting = false;

    /**
     * Keeps the caller's list itself rather than a copy, so getView sees in-place edits to its
     * records; context is the one the click listeners start activities from.
     */
    public MyClassesListSubAdapter(Context context, int resource,
                                   List<MyClassData> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * 设置编辑状态
     * @param isEditting
     */
    public void setEditting(boolean isEditting) {
        this.isEditting = isEditting;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A non-null convertView is reused as is; inflating with attachToRoot false leaves it to
        // the ListView to add the row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.listitem_my_classes_sub, parent,
                    false);
        }

        TextView txvClassName = ((TextView) row.findViewById(R.id.txvClassName));
        TextView txvClassCoach = ((TextView) row.findViewById(R.id.txvClassCoach));
        TextView txvClassTime = ((TextView) row.findViewById(R.id.txvClassTime));
        TextView txvClassPlace = ((TextView) row.findViewById(R.id.txvClassPlace));
        TextView txvMonth = ((TextView) row.findViewById(R.id.txvMonth));
        TextView txvDay = ((TextView) row.findViewById(R.id.txvDay));
        TextView txvForce = ((TextView) row.findViewById(R.id.txvForce));
        LinearLayout lnlClass = (LinearLayout) row.findViewById(R.id.lnlClass);

        RelativeLayout rllBooking = (RelativeLayout) row.findViewById(R.id.rllBooking);
        LinearLayout lnlTime = (LinearLayout) row.findViewById(R.id.lnlTime);  // 显示时间区域
        RelativeLayout rllReBooking = (RelativeLayout) row.findViewById(R.id.rllReBooking);
        final TextView txvArrow = (TextView) row.findViewById(R.id.txvArrow);

        final MyClassData currentData = items.get(position); // 当前类的数据
        txvClassName.setText(currentData.getItem_sub_name());// 类名称
        txvClassCoach.setText(currentData.getItem_coach());   // 教练名称
        txvClassPlace.setText(currentData.getItem_place());

        // 将时间变成date格式
        Calendar cal = Calendar.getInstance();
        // The start time is taken as epoch milliseconds; the formatters below use the device's
        // default time zone and locale.
        cal.setTimeInMillis(currentData.getItem_start_time());

        // 显示日期和时间
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
        txvMonth.setText(sdfMonth.format(cal.getTime())); // 显示月
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        txvDay.setText(sdfDay.format(cal.getTime())); // 显示日
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
        txvForce.setText(sdfHour.format(cal.getTime())); // 显示时间

        // The listener is attached before the type check so the branches for bookable and
        // edit-mode rows can remove it with setOnClickListener(null); a reused row gets it back
        // here on the next bind.
        lnlClass.setTag(currentData);
        lnlClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClassData tempItem = (MyClassData) view.getTag();
                Intent intent = new Intent();
                intent.setClass(context, GymClassActivity.class);
                Bundle bundle = new Bundle();
                // The class name goes under TAG_GAME_COMPANY, and all these extras travel in one
                // Bundle under BUNDLE_GAME_INFO, so the receiving screen has to read them with
                // exactly these keys.
                bundle.putString("TAG_GAME_UNIQUE_ID", tempItem.getItem_class_id());  // 课程唯一id
                bundle.putString("TAG_GAME_COMPANY", tempItem.getItem_name()); // 课程名称
                bundle.putString("TAG_CLASS_COACH", tempItem.getItem_coach()); // 课程教练


                bundle.putLong("TAG_CLASS_START_TIME", tempItem.getItem_start_time()); // 课程开始时间
                bundle.putString("TAG_CLASS_COACH_RESOURCE", tempItem.getItem_coach_id()); // 课程教练id
                bundle.putString("TAG_CLASS_LOCATION", tempItem.getItem_place());// 课程地点

                intent.putExtra("BUNDLE_GAME_INFO", bundle);
                // CLEAR_TOP together with SINGLE_TOP reuses a GymClassActivity already in the
                // task, closing the screens above it and handing it this intent instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
        // 如果类型为0，则为正常显示
        if (currentData.getItem_class_type() == 0) {
            rllBooking.setVisibility(View.INVISIBLE);
            lnlTime.setVisibility(View.VISIBLE);
        } else if (currentData.getItem_class_type() == 1 && currentData.getItem_booking_start_time() <= 0) { // 可预约状态
            rllBooking.setVisibility(View.VISIBLE);
            lnlTime.setVisibility(View.INVISIBLE);
            rllReBooking.setVisibility(View.INVISIBLE);
            txvArrow.setVisibility(View.VISIBLE);
            // 如果可以预约或者已经预约，则激活区域设置为点击预约
            lnlClass.setOnClickListener(null);
        } else if (currentData.getItem_class_type() == 2) { // 已预约状态
            rllBooking.setVisibility(View.INVISIBLE);
            lnlTime.setVisibility(View.VISIBLE);
            rllReBooking.setVisibility(View.INVISIBLE);
            txvArrow.setVisibility(View.VISIBLE);
        } else if (currentData.getItem_class_type() != 0) { // 如果是删除状态，则显示删除按钮
            rllBooking.setVisibility(View.INVISIBLE);
            lnlTime.setVisibility(View.INVISIBLE);
            txvArrow.setVisibility(View.INVISIBLE);
            lnlClass.setOnClickListener(null);

            if(currentData.getItem_class_type() == 3)
                rllReBooking.setVisibility(View.INVISIBLE);
            else
                rllReBooking.setVisibility(View.VISIBLE);
        }

        // The booking and rebooking areas open the same screen with the same extras, including the
        // database id under TAG_ITEM_ID, all inside BUNDLE_CLASS_INFO. Which of the two a user can
        // tap depends on which one the visibility branch above left showing.
        rllBooking.setTag(currentData);
        rllBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClassData tempItem = (MyClassData) view.getTag();
                Intent intent = new Intent();
                intent.setClass(context, BookingClassActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("TAG_ITEM_ID", tempItem.getId());
                bundle.putString("TAG_CLASS_UNIQUE_ID", tempItem.getItem_class_id());  // 课程唯一id
                bundle.putString("TAG_CLASS_NAME", tempItem.getItem_name()); // 课程名称
                bundle.putString("TAG_CLASS_COACH", tempItem.getItem_coach()); // 课程教练

                bundle.putLong("TAG_CLASS_START_TIME", tempItem.getItem_start_time()); // 课程开始时间
                bundle.putString("TAG_CLASS_COACH_RESOURCE", tempItem.getItem_coach_id()); // 课程教练id
                bundle.putString("TAG_CLASS_LOCATION", tempItem.getItem_place());// 课程地点

                intent.putExtra("BUNDLE_CLASS_INFO", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });

        rllReBooking.setTag(currentData);
        rllReBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClassData tempItem = (MyClassData) view.getTag();
                Intent intent = new Intent();
                intent.setClass(context, BookingClassActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("TAG_ITEM_ID", tempItem.getId());
                bundle.putString("TAG_CLASS_UNIQUE_ID", tempItem.getItem_class_id());  // 课程唯一id
                bundle.putString("TAG_CLASS_NAME", tempItem.getItem_name()); // 课程名称
                bundle.putString("TAG_CLASS_COACH", tempItem.getItem_coach()); // 课程教练

                bundle.putLong("TAG_CLASS_START_TIME", tempItem.getItem_start_time()); // 课程开始时间
                bundle.putString("TAG_CLASS_COACH_RESOURCE", tempItem.getItem_coach_id()); // 课程教练id
                bundle.putString("TAG_CLASS_LOCATION", tempItem.getItem_place());// 课程地点

                intent.putExtra("BUNDLE_CLASS_INFO", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });

        return row;

    }

    /**
     * 接收图片事件
     *
     * @param myEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicEvent(PicEvent myEvent) {

        int messageType = myEvent.messageType;

    }
}
