/*
 * A seven-column week strip: it shows the day-of-month numbers from Sunday to Saturday for one
 * week and highlights one day. The constructor inflates the layout, stretches the date row to the
 * screen width, wires a click handler on each column, then calls updateDate once. updateDate is
 * the only place that sets mFirstDate: it takes a day, derives that week's Sunday from it, marks
 * the day's column and fills in all seven numbers. A tap on column n stores the day n-1 days after
 * mFirstDate in mCurrentDate, redraws through updateDate and reports the 0-based column and its
 * millis to OnDateClickListener. Click handlers read mFirstDate, so updateDate must run before any
 * tap, and the constructor makes sure it does.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.mydoto.BookingBarView;

import java.util.Calendar;

public class DateView extends LinearLayout {

    private LinearLayout lnlMainView;
    /**
     * The column number 01 to 07 matches Calendar.DAY_OF_WEEK 1 to 7, so 01 is Sunday and 07 is
     * Saturday. These views show day-of-month numbers, and the selected one gets the red-dot
     * background.
     */
    private TextView txvDate01;
    private TextView txvDate02;
    private TextView txvDate03;
    private TextView txvDate04;
    private TextView txvDate05;
    private TextView txvDate06;
    private TextView txvDate07;

    /**
     * Labels of the seven columns; this class only changes their text colour, orange for the
     * selected column and gray for the rest.
     */
    private TextView txvDay01;
    private TextView txvDay02;
    private TextView txvDay03;
    private TextView txvDay04;
    private TextView txvDay05;
    private TextView txvDay06;
    private TextView txvDay07;

    /**
     * Tappable containers of the seven columns, each with its own click handler set up in the
     * constructor.
     */
    private LinearLayout lnlDay01;
    private LinearLayout lnlDay02;
    private LinearLayout lnlDay03;
    private LinearLayout lnlDay04;
    private LinearLayout lnlDay05;
    private LinearLayout lnlDay06;
    private LinearLayout lnlDay07;

    /**
     * The selected day. Click handlers overwrite its time in place instead of replacing the
     * object, so a Calendar passed to setCurrentDate or taken from getCurrentDate changes with
     * each tap.
     */
    private Calendar mCurrentDate;

    /**
     * A new Calendar object is put here on each updateDate call. It keeps the time of day of the
     * day it was derived from.
     */
    private Calendar mFirstDate;   //星期日的日期，固定位置显示


    private Context mContext;

    BookingBarView currentBookingBarView;

    /**
     * May be null; the click handlers then update the view without reporting the tap.
     */
    OnDateClickListener onDateClickListener;

    /**
     * May be null; onFirstDateDateChange then does nothing.
     */
    OnFirstDateChangedListener onFirstDateChangedListener;

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setOnFirstDateChangedListener(OnFirstDateChangedListener listener) {
        onFirstDateChangedListener = listener;
    }

    /**
     * Stores the caller's own Calendar object, so later taps mutate it. It does not redraw the
     * highlight; call updateDate for that.
     */
    public void setCurrentDate(Calendar calendar) {
        mCurrentDate = calendar;
    }


    public BookingBarView getCurrentBookingBarView() {
        return currentBookingBarView;
    }

    public void setCurrentBookingBarView(BookingBarView currentBookingBarView) {
        this.currentBookingBarView = currentBookingBarView;
    }

    /**
     * currentDate is epoch milliseconds, and it picks which week is shown and which column starts
     * highlighted.
     */
    public DateView(Context context, long currentDate) {
        super(context);
        mContext = context;

        // Full width of the default display in pixels. It is applied to the date row below so the
        // seven columns span the screen.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentDate);
        current.get(Calendar.DAY_OF_MONTH);

        // inflate with this as root attaches the layout and returns the root, so lnlMainView is
        // this DateView itself, and the lookups below search the inflated children.
        lnlMainView = (LinearLayout)inflate(context, R.layout.linear_layout_date,this);
        LinearLayout lnlDateView = (LinearLayout)lnlMainView.findViewById(R.id.lnlDate);
        // This cast to LinearLayout.LayoutParams holds only if lnlDate sits inside a LinearLayout
        // in the layout file.
        LayoutParams params =(LayoutParams)lnlDateView.getLayoutParams();
        params.width = width;
        lnlDateView.setLayoutParams(params);

        txvDate01 = (TextView)lnlMainView.findViewById(R.id.txvDate01);
        txvDate02 = (TextView)lnlMainView.findViewById(R.id.txvDate02);
        txvDate03 = (TextView)lnlMainView.findViewById(R.id.txvDate03);
        txvDate04 = (TextView)lnlMainView.findViewById(R.id.txvDate04);
        txvDate05 = (TextView)lnlMainView.findViewById(R.id.txvDate05);
        txvDate06 = (TextView)lnlMainView.findViewById(R.id.txvDate06);
        txvDate07 = (TextView)lnlMainView.findViewById(R.id.txvDate07);

        txvDay01 = (TextView)lnlMainView.findViewById(R.id.txvDay01);
        txvDay02 = (TextView)lnlMainView.findViewById(R.id.txvDay02);
        txvDay03 = (TextView)lnlMainView.findViewById(R.id.txvDay03);
        txvDay04 = (TextView)lnlMainView.findViewById(R.id.txvDay04);
        txvDay05 = (TextView)lnlMainView.findViewById(R.id.txvDay05);
        txvDay06 = (TextView)lnlMainView.findViewById(R.id.txvDay06);
        txvDay07 = (TextView)lnlMainView.findViewById(R.id.txvDay07);

        lnlDay01 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay01);
        lnlDay02 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay02);
        lnlDay03 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay03);
        lnlDay04 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay04);
        lnlDay05 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay05);
        lnlDay06 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay06);
        lnlDay07 = (LinearLayout)lnlMainView.findViewById(R.id.lnlDay07);

        // Sunday column: no offset is added, so updateDate finds DAY_OF_WEEK 1, marks column 1 and
        // derives the same Sunday instant again.
        lnlDay01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到第一天
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(0, mCurrentDate.getTimeInMillis());
                }
            }
        });

        lnlDay02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Column n adds (n-1)×24 hours to Sunday. The products are int arithmetic; the
                // largest, 144 hours, is 518,400,000 ms, which is below Integer.MAX_VALUE.
                // updateDate then sees the new day of week and subtracts the same offset, so
                // mFirstDate returns to the week's Sunday while mCurrentDate keeps the tapped day.
                long newFirstDate = mFirstDate.getTimeInMillis()+ 1000 * 60 * 60 * 24;
                // mFirstDate holds the tapped day only until updateDate swaps the field for a new
                // Calendar. The object passed in as current still holds the tapped day, so the
                // day-of-week lookup reads the right value.
                mFirstDate.setTimeInMillis(newFirstDate);
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(1, mCurrentDate.getTimeInMillis());
                }
            }
        });

        lnlDay03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long newFirstDate = mFirstDate.getTimeInMillis()+ 1000 * 60 * 60 * 48;
                mFirstDate.setTimeInMillis(newFirstDate);
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(2, mCurrentDate.getTimeInMillis());
                }
            }
        });

        lnlDay04.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long newFirstDate = mFirstDate.getTimeInMillis()+ 1000 * 60 * 60 * 72;
                mFirstDate.setTimeInMillis(newFirstDate);
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(3, mCurrentDate.getTimeInMillis());
                }
            }
        });

        lnlDay05.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: Sunday is the 12th, so adding 96 hours gives Thursday the 16th.
                // updateDate hits case 5, marks column 5 and sets mFirstDate back to the 16th
                // minus 4 days, the 12th. The listener receives (4, millis of the 16th).
                long newFirstDate = mFirstDate.getTimeInMillis()+ 1000 * 60 * 60 * 96;
                mFirstDate.setTimeInMillis(newFirstDate);
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(4, mCurrentDate.getTimeInMillis());
                }
            }
        });

        lnlDay06.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long newFirstDate = mFirstDate.getTimeInMillis()+ 1000 * 60 * 60 * 120;
                mFirstDate.setTimeInMillis(newFirstDate);
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(5, mCurrentDate.getTimeInMillis());
                }
            }
        });

        lnlDay07.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long newFirstDate = mFirstDate.getTimeInMillis()+ 1000 * 60 * 60 * 144;
                mFirstDate.setTimeInMillis(newFirstDate);
                mCurrentDate.setTimeInMillis(mFirstDate.getTimeInMillis());

                updateDate(mFirstDate);
                if (onDateClickListener!=null) {
                    onDateClickListener.onDateChange(6, mCurrentDate.getTimeInMillis());
                }
            }
        });


        // 当前的时间，日期
        mCurrentDate = Calendar.getInstance();

        // 首日是星期天
        updateDate(current);
    }

    public DateView(Context context, AttributeSet attrs) {
        // attrs and defStyle are not read; currentDate 0 starts the view on the week that contains
        // epoch millisecond 0 in the default time zone, until updateDate is called with another
        // day.
        this(context, 0);
    }

    public DateView(Context context, AttributeSet attrs, int defStyle) {
        this(context, 0);
    }

    /**
     * Reports the current week's Sunday with index 0. The view never calls this itself; a caller
     * invokes it after changing the week.
     */
    public void onFirstDateDateChange() {
        if (onFirstDateChangedListener != null) onFirstDateChangedListener.onFirstDateDateChange(0,mFirstDate.getTimeInMillis());
    }

    // 按所给日期的星期几标出当天，并算出该周首日（星期天）
    public void updateDate(Calendar current)
    {
        // Starts at the present time. If no case below matches, it stays there and the numbers are
        // filled from now.
        mFirstDate = Calendar.getInstance();

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and picks the column. Each
        // case gives that column's number the red-dot background and its label orange, resets the
        // other six, and sets mFirstDate to current minus (DAY_OF_WEEK - 1) days.
        switch (current.get(Calendar.DAY_OF_WEEK)) {
            case 1:    // 星期天
                // 把选中的那一天变成背景为红色
                txvDate01.setBackgroundResource(R.drawable.calendar_reddot);
                // A resource id of 0 removes the background, which clears a red dot left by an
                // earlier call.
                txvDate02.setBackgroundResource(0);
                txvDate03.setBackgroundResource(0);
                txvDate04.setBackgroundResource(0);
                txvDate05.setBackgroundResource(0);
                txvDate06.setBackgroundResource(0);
                txvDate07.setBackgroundResource(0);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));

                // 首日的时间
                mFirstDate.setTimeInMillis(current.getTimeInMillis());

                break;
            case 2:
                txvDate01.setBackgroundResource(0);
                txvDate02.setBackgroundResource(R.drawable.calendar_reddot);
                txvDate03.setBackgroundResource(0);
                txvDate04.setBackgroundResource(0);
                txvDate05.setBackgroundResource(0);
                txvDate06.setBackgroundResource(0);
                txvDate07.setBackgroundResource(0);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));

                // Worked example: Monday the 13th at 10:00 minus 24 hours gives Sunday the 12th at
                // 10:00. The time of day carries over because only whole days are subtracted.
                mFirstDate.setTimeInMillis(current.getTimeInMillis()-(1000*60*60*24));

                break;
            case 3:
                txvDate01.setBackgroundResource(0);
                txvDate02.setBackgroundResource(0);
                txvDate03.setBackgroundResource(R.drawable.calendar_reddot);
                txvDate04.setBackgroundResource(0);
                txvDate05.setBackgroundResource(0);
                txvDate06.setBackgroundResource(0);
                txvDate07.setBackgroundResource(0);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));

                mFirstDate.setTimeInMillis(current.getTimeInMillis()-(1000*60*60*24*2));

                break;
            case 4:
                txvDate01.setBackgroundResource(0);
                txvDate02.setBackgroundResource(0);
                txvDate03.setBackgroundResource(0);
                txvDate04.setBackgroundResource(R.drawable.calendar_reddot);
                txvDate05.setBackgroundResource(0);
                txvDate06.setBackgroundResource(0);
                txvDate07.setBackgroundResource(0);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));

                // Wednesday is three days past Sunday: Wednesday the 15th gives a first date of
                // the 12th, and columns 01 to 07 then read 12 to 18.
                mFirstDate.setTimeInMillis(current.getTimeInMillis()-(1000*60*60*24*3));

                break;
            case 5:

                txvDate01.setBackgroundResource(0);
                txvDate02.setBackgroundResource(0);
                txvDate03.setBackgroundResource(0);
                txvDate04.setBackgroundResource(0);
                txvDate05.setBackgroundResource(R.drawable.calendar_reddot);
                txvDate06.setBackgroundResource(0);
                txvDate07.setBackgroundResource(0);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));

                mFirstDate.setTimeInMillis(current.getTimeInMillis()-(1000*60*60*24*4));

                break;

            case 6:

                txvDate01.setBackgroundResource(0);
                txvDate02.setBackgroundResource(0);
                txvDate03.setBackgroundResource(0);
                txvDate04.setBackgroundResource(0);
                txvDate05.setBackgroundResource(0);
                txvDate06.setBackgroundResource(R.drawable.calendar_reddot);
                txvDate07.setBackgroundResource(0);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));

                mFirstDate.setTimeInMillis(current.getTimeInMillis()-(1000*60*60*24*5));

                break;
            case 7:

                txvDate01.setBackgroundResource(0);
                txvDate02.setBackgroundResource(0);
                txvDate03.setBackgroundResource(0);
                txvDate04.setBackgroundResource(0);
                txvDate05.setBackgroundResource(0);
                txvDate06.setBackgroundResource(0);
                txvDate07.setBackgroundResource(R.drawable.calendar_reddot);

                txvDay01.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay02.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay03.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay04.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay05.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay06.setTextColor(ContextCompat.getColor(mContext, R.color.default_color_gray));
                txvDay07.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));

                mFirstDate.setTimeInMillis(current.getTimeInMillis()-(1000*60*60*24*6));

                break;
            // Only a DAY_OF_WEEK outside 1 to 7 reaches here; the column colours are then left as
            // they were and mFirstDate keeps the present time.
            default:
                break;
        }

        //把对应的 星期天到星期六的 日期填写到相应的区域
        // 从firstDate往后加

        Calendar cal = Calendar.getInstance();
        // Fills the columns by stepping 24 hours from Sunday. DAY_OF_MONTH wraps at month end on
        // its own, so a first date of the 30th in a 31-day month gives 30, 31, 1, 2, 3, 4, 5.
        cal.setTimeInMillis(mFirstDate.getTimeInMillis());
        // Concatenating with an empty string turns the int into its decimal text with no padding,
        // so 5 shows as "5".
        txvDate01.setText(""+cal.get(Calendar.DAY_OF_MONTH));
        cal.setTimeInMillis(cal.getTimeInMillis()+ (1000*60*60*24));
        txvDate02.setText(""+cal.get(Calendar.DAY_OF_MONTH));
        cal.setTimeInMillis(cal.getTimeInMillis()+ (1000*60*60*24));
        txvDate03.setText(""+cal.get(Calendar.DAY_OF_MONTH));
        cal.setTimeInMillis(cal.getTimeInMillis()+ (1000*60*60*24));
        txvDate04.setText(""+cal.get(Calendar.DAY_OF_MONTH));
        cal.setTimeInMillis(cal.getTimeInMillis()+ (1000*60*60*24));
        txvDate05.setText(""+cal.get(Calendar.DAY_OF_MONTH));
        cal.setTimeInMillis(cal.getTimeInMillis()+ (1000*60*60*24));
        txvDate06.setText(""+cal.get(Calendar.DAY_OF_MONTH));
        cal.setTimeInMillis(cal.getTimeInMillis()+ (1000*60*60*24));
        txvDate07.setText(""+cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Both getters return the live objects. The one from getFirstDate is replaced on the next
     * updateDate call, so a reference kept from before then no longer follows the view.
     */
    public Calendar getCurrentDate() {return mCurrentDate;}
    public Calendar getFirstDate() {return mFirstDate;}

    /**
     * Called only from onFirstDateDateChange, which always passes whichDay 0 and the Sunday's
     * millis as time.
     */
    public interface OnFirstDateChangedListener {
        void onFirstDateDateChange(int whichDay, long time);
    }

    /**
     * whichDay is the 0-based tapped column, 0 for Sunday to 6 for Saturday. time is the tapped
     * day's millis, which keeps mFirstDate's time of day.
     */
    public interface OnDateClickListener {
        void onDateChange(int whichDay, long time);
    }
}
