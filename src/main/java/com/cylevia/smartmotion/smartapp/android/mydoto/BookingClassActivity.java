/*
 * An activity where the user picks a day and a start time for a class, then writes that time back
 * to a stored class record. onCreate reads the coach name, start time and item id from a bundle
 * extra. It builds three week strips (previous, current and next week) inside a horizontal pager
 * and fills seven booking bars with fixed availability windows, counted in minutes from midnight.
 * Day taps, bar changes and the plus and minus buttons each end in updateSelectedBookingTimeView,
 * which stores the chosen instant in mStartTime and refreshes the labels. Swiping to an outer page
 * shifts the strips by a week and snaps back to the middle page. Send updates the record matching
 * mItemId and closes the screen.
 */
package com.cylevia.smartmotion.smartapp.android.mydoto;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GymClassData;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.gyroboardlib.model.MyClassDataDao;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.gym.DateView;
import com.cylevia.smartmotion.smartapp.android.gym.GymClassesAdapter;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;
import com.cylevia.smartmotion.smartapp.android.util.CustomScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The middle strip, dateView02, holds the shared selection state: its current date is the chosen
 * day, and its current booking bar is the one the plus, minus and send actions work on.
 */
public class BookingClassActivity extends AppCompatActivity {

    /**
     * Key under which the launching intent stores a whole Bundle. The values below are read from
     * that inner bundle, not from the intent's own extras.
     */
    public static final String BUNDLE_CLASS_INFO = "BUNDLE_CLASS_INFO";
    /**
     * Keys for entries inside that bundle. onCreate reads the coach, start time and item id
     * entries.
     */
    public static final String TAG_CLASS_COACH = "TAG_CLASS_COACH";
    public static final String TAG_CLASS_COACH_RESOURCE = "TAG_CLASS_COACH_RESOURCE";

    public static final String TAG_CLASS_NAME = "TAG_CLASS_NAME";
    public static final String TAG_CLASS_START_TIME = "TAG_CLASS_START_TIME";
    public static final String TAG_CLASS_DURATION = "TAG_CLASS_DURATION";
    public static final String TAG_CLASS_LOCATION = "TAG_CLASS_LOCATION";
    public static final String TAG_CLASS_TYPE = "TAG_CLASS_TYPE";
    public static final String TAG_ITEM_ID = "TAG_ITEM_ID";
    public static final String TAG_CLASS_UNIQUE_ID = "TAG_CLASS_UNIQUE_ID";


    public static final String TAG_CLASS_INFO_INTRO = "TAG_CLASS_INFO_INTRO";
    public static final String TAG_CLASS_INFO_RATE = "TAG_CLASS_INFO_RATE";
    /**
     * Formats shared by all label updates. Both use the default locale; the time pattern gives a
     * 24-hour clock, so 2:05 pm shows as 14:05.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy - MM - dd");
    public static final SimpleDateFormat TIME_PATTERN = new SimpleDateFormat("HH:mm");

    private Toast mToast;
    private CustomHorizontalScrollView customHorizontalScrollView;
    private LinearLayout lnlClassDate;

    /**
     * Three week strips, for one week back, the current week and one week ahead, in pager page
     * order 0, 1 and 2.
     */
    private DateView dateView01;
    private DateView dateView02;


    private DateView dateView03;
    private TextView imvCancel;

    private String mCoachName = "";
    private TextView txvCoachName;
    private TextView txvDate;
    private TextView txvTime;





    private GymClassesAdapter  adapt;
    /**
     * The seven bars in day order. The index here is the position that DateView listeners pass in,
     * so the list order must match the strip's day order. It is filled near the end of onCreate,
     * after the listeners that use it are registered.
     */
    private List<BookingBarView> lstBookingBarViews;

    private BookingBarView bookingBarView1;
    private BookingBarView bookingBarView2;
    private BookingBarView bookingBarView3;
    private BookingBarView bookingBarView4;

    private BookingBarView bookingBarView5;
    private BookingBarView bookingBarView6;
    private BookingBarView bookingBarView7;

    private LinearLayout lnlHoursLeft;
    private LinearLayout lnlHoursRight;
    private TextView txvSend;
    private TextView txvPrice;

    List<GymClassData> mShowClassList;
    List<String> mShowCoachesList;

    private TextView txvMonth;
    private TextView txvYear;

    
    private TextView txvMinus;
    private TextView txvPlus;

    /**
     * Id of the stored record that send updates. It stays 0 when the intent has no bundle extra.
     */
    private long mItemId = 0;

    /**
     * Base delay for recentering after a page swipe; the deferred work runs this value plus 100,
     * so 400 ms.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    private static int PICSIZE = 120;
    /**
     * Instant of the last time shown in the labels. Every call to updateSelectedBookingTimeView
     * overwrites it, and the plus and minus buttons take their day from it.
     */
    private long mStartTime = 0;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Last page reported by the scroll view: 0 is the previous week, 1 the middle and 2 the next
     * week. It starts at 1 to match the initial initPage(1).
     */
    int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature requested after content is
        // added raises an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_booking_class);

        // If the bundle is absent, the coach name stays empty and mStartTime and mItemId stay 0.
        Bundle extras = getIntent().getBundleExtra(BUNDLE_CLASS_INFO);

        if(extras != null){

            mCoachName = extras.getString(BookingClassActivity.TAG_CLASS_COACH);
            mStartTime = extras.getLong(BookingClassActivity.TAG_CLASS_START_TIME);
            mItemId = extras.getLong(BookingClassActivity.TAG_ITEM_ID);
        }
        
        imvCancel = findViewById(R.id.imvCancel);

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String language = Locale.getDefault().toString();

        int languageflag = language.hashCode();

        txvCoachName = findViewById(R.id.txvCoachName);
        txvCoachName.setText(mCoachName);
        

        txvDate = (TextView) findViewById(R.id.txvDate);
        txvTime = findViewById(R.id.txvForce);

        txvSend = findViewById(R.id.txvSend);
        txvPrice = findViewById(R.id.txvPrice);

        txvMonth = findViewById(R.id.txvMonth);
        txvYear = findViewById(R.id.txvYear);
        // The screen width read here is handed to the scroll view listener setup below.
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int screenWidth = outSize.x;
        float wid = Utility.convertDpToPixel(50 * 2 + 40, this);
        lnlClassDate = (LinearLayout) findViewById(R.id.lnlClassDate);

        // The three strips are seeded from this one instant: now minus one week, now, and now plus
        // one week.
        Calendar todayCalendar01 = Calendar.getInstance();

        // 604800000L is one week in milliseconds
        long todayTimeInMillis01 = todayCalendar01.getTimeInMillis() - 604800000L;
        dateView01 = new DateView(this, todayTimeInMillis01);

        // Selects the bar whose index equals the tapped position and clears the others. The label
        // time comes straight from currentTimeMillis; the bar's start minute is not applied here,
        // unlike the middle strip's listener.
        dateView01.setOnDateClickListener(new DateView.OnDateClickListener() {
            @Override
            public void onDateChange(int position, long currentTimeMillis) {
                for(int i = 0; i < lstBookingBarViews.size(); i++){
                    BookingBarView view = lstBookingBarViews.get(i);
                    if(i == position){
                        view.setViewSelected(true);
                        dateView01.setCurrentBookingBarView(view);

                    }
                    else{
                        view.setViewSelected(false);
                    }
                }



                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTimeMillis);
                updateSelectedBookingTimeView(calendar);
            }
        });
        lnlClassDate.addView(dateView01);

        long todayTimeInMillis02 = todayCalendar01.getTimeInMillis();
        dateView02 = new DateView(this, todayTimeInMillis02);
        dateView02.setOnDateClickListener(new DateView.OnDateClickListener() {
            @Override
            public void onDateChange(int position, long currentTimeMillis) {

                // Placeholder so getView is never null when no index matches position. In that
                // case its own selected start time is used.
                BookingBarView getView = new BookingBarView(BookingClassActivity.this,null);
                for(int i = 0; i < lstBookingBarViews.size(); i++){
                    BookingBarView view = lstBookingBarViews.get(i);
                    if(i == position){
                        view.setViewSelected(true);
                        dateView02.setCurrentBookingBarView(view);
                        getView = view;
                    }
                    else{
                        view.setViewSelected(false);

                    }
                }


                Calendar calendar = Calendar.getInstance();
                // The bar's start time is minutes from midnight, split into hour and minute. For
                // example, 450 gives hour 7 and minute 30, which shows as 07:30 on the tapped day.
                int startHour = getView.getSelectedStartTime()/60;
                int startMinute = getView.getSelectedStartTime()%60;
                calendar.setTimeInMillis(currentTimeMillis);
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);
                updateSelectedBookingTimeView(calendar);
            }
        });
        lnlClassDate.addView(dateView02);

        long todayTimeInMillis03 = todayCalendar01.getTimeInMillis() + 604800000L;
        dateView03 = new DateView(this, todayTimeInMillis03);
        dateView03.setOnDateClickListener(new DateView.OnDateClickListener() {
            @Override
            public void onDateChange(int position, long currentTimeMillis) {
                for(int i = 0; i < lstBookingBarViews.size(); i++){
                    BookingBarView view = lstBookingBarViews.get(i);
                    if(i == position){
                        view.setViewSelected(true);
                        dateView03.setCurrentBookingBarView(view);
                    }
                    else{
                        view.setViewSelected(false);

                    }
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTimeMillis);
                updateSelectedBookingTimeView(calendar);
            }
        });
        lnlClassDate.addView(dateView03);
        customHorizontalScrollView = findViewById(R.id.customHorizontalScrollView);
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentPage) {

                if (currentPage == 0) {
                    // The guard skips the shift when the last reported page was already 0. As a
                    // worked case, if the middle strip's first date is D, it becomes D minus
                    // 604800000 ms (seven days), and that date is also made current.
                    if (mCurrentPage != 0) {
                        System.out.println("Test");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dateView02.getFirstDate().getTimeInMillis() - 604800000L);
                        dateView02.updateDate(calendar);
                        dateView02.setCurrentDate(calendar);
                        updateSelectedBookingTimeView(dateView02.getCurrentDate());



                        // Runs after the swipe animation. It recenters on page 1 and moves the
                        // previous-week and next-week strips back one week, so they bracket the
                        // new middle week.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                customHorizontalScrollView.initPage(1);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(dateView01.getFirstDate().getTimeInMillis() - 604800000L);
                                dateView01.updateDate(calendar);
                                calendar.setTimeInMillis(dateView03.getFirstDate().getTimeInMillis() - 604800000L);
                                dateView03.updateDate(calendar);
                            }
                        }, INITIAL_DELAY_MILLIS + 100);
                    }
                } else if (currentPage == 2) {
                    // Mirror of the page 0 case: the middle strip moves forward seven days, and
                    // 400 ms later the pager recenters and the outer strips also move forward.
                    if (mCurrentPage != 2) {
                        System.out.println("Test");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dateView02.getFirstDate().getTimeInMillis() + 604800000L);
                        dateView02.updateDate(calendar);
                        dateView02.setCurrentDate(calendar);
                        updateSelectedBookingTimeView(dateView02.getCurrentDate());



                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                customHorizontalScrollView.initPage(1);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(dateView01.getFirstDate().getTimeInMillis() + 604800000L);
                                dateView01.updateDate(calendar);
                                calendar.setTimeInMillis(dateView03.getFirstDate().getTimeInMillis() + 604800000L);
                                dateView03.updateDate(calendar);
                            }
                        }, INITIAL_DELAY_MILLIS + 100);


                    }
                }

                // On any page change, the selection resets to the first bar. The shown time
                // becomes that bar's start minute on the middle strip's current date.
                if (mCurrentPage != currentPage) {
                    mCurrentPage = currentPage;

                    dateView02.setCurrentBookingBarView(bookingBarView1);
                    for(int i = 0; i < lstBookingBarViews.size(); i++){
                        BookingBarView view = lstBookingBarViews.get(i);
                        view.setViewSelected(false);
                    }
                    bookingBarView1.setViewSelected(true);


                    Calendar calendar = Calendar.getInstance();
                    int startHour = bookingBarView1.getSelectedStartTime()/60;
                    int startMinute = bookingBarView1.getSelectedStartTime()%60;
                    calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                    calendar.set(Calendar.HOUR_OF_DAY,startHour);
                    calendar.set(Calendar.MINUTE,startMinute);
                    updateSelectedBookingTimeView(calendar);
                }
            }
        }, screenWidth, 1);

        // Moves the pager to the middle (current week) page 250 ms after creation. This agrees
        // with mCurrentPage starting at 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customHorizontalScrollView.initPage(1);
            }
        }, 250L);

        CustomScrollView scrollView = findViewById(R.id.lsvClass);


        bookingBarView1 = (BookingBarView) findViewById(R.id.bookingBarView1);
        bookingBarView2 = (BookingBarView) findViewById(R.id.bookingBarView2);
        bookingBarView3 = (BookingBarView) findViewById(R.id.bookingBarView3);
        bookingBarView4 = (BookingBarView) findViewById(R.id.bookingBarView4);
        bookingBarView5 = (BookingBarView) findViewById(R.id.bookingBarView5);
        bookingBarView6 = (BookingBarView) findViewById(R.id.bookingBarView6);
        bookingBarView7 = (BookingBarView) findViewById(R.id.bookingBarView7);


        // All seven bars get identical settings. The begin minute 360 (06:00) and end minute 1380
        // (23:00) match the hour labels 06 to 23 built below.
        bookingBarView1.setSelectedTimeMinute(60);
        bookingBarView2.setSelectedTimeMinute(60);
        bookingBarView3.setSelectedTimeMinute(60);
        bookingBarView4.setSelectedTimeMinute(60);
        bookingBarView5.setSelectedTimeMinute(60);
        bookingBarView6.setSelectedTimeMinute(60);
        bookingBarView7.setSelectedTimeMinute(60);

        bookingBarView1.setBeginMinute(360);
        bookingBarView2.setBeginMinute(360);
        bookingBarView3.setBeginMinute(360);
        bookingBarView4.setBeginMinute(360);
        bookingBarView5.setBeginMinute(360);
        bookingBarView6.setBeginMinute(360);
        bookingBarView7.setBeginMinute(360);


        bookingBarView1.setEndMinute(1380);
        bookingBarView2.setEndMinute(1380);
        bookingBarView3.setEndMinute(1380);
        bookingBarView4.setEndMinute(1380);
        bookingBarView5.setEndMinute(1380);
        bookingBarView6.setEndMinute(1380);
        bookingBarView7.setEndMinute(1380);

        lnlHoursLeft = findViewById(R.id.lnlHoursLeft);
        lnlHoursRight = findViewById(R.id.lnlHoursRight);


        // Each hour label is 60 dp tall, so the labels step one hour per 60 dp beside the bars.
        int padding_space = (int) Utility.convertDpToPixel(60, this);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                padding_space );

        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;


        // 18 labels per side, for i from 0 to 17, reading 06 to 23. The last label keeps its
        // default wrap-content height instead of the fixed 60 dp row.
        for(int i = 0; i < 18; i++){

            TextView displayTextView = new TextView(this);
            displayTextView.setTextColor(ContextCompat.getColor(this, R.color.custom_color_gray));
            displayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            displayTextView.setText(String.format("%02d",(i+6)));

            if(i != 17){
                displayTextView.setLayoutParams(param);
            }
            lnlHoursLeft.addView(displayTextView);

             displayTextView = new TextView(this);
            displayTextView.setTextColor(ContextCompat.getColor(this, R.color.custom_color_gray));
            displayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            displayTextView.setText(String.format("%02d",(i+6)));
            if(i != 17){

                displayTextView.setLayoutParams(param);
            }
            lnlHoursRight.addView(displayTextView);
        }


        // Fixed availability windows in minutes from midnight: 420 to 1200 is 07:00 to 20:00, 360
        // to 660 is 06:00 to 11:00, 840 to 1200 is 14:00 to 20:00, 480 to 750 is 08:00 to 12:30,
        // and 780 to 1260 is 13:00 to 21:00.
        BookingTime bookingTime01 = new BookingTime();
        bookingTime01.startAvailaleTime = 420;
        bookingTime01.endAvailaleTime = 1200;

        BookingTime bookingTime02 = new BookingTime();
        bookingTime02.startAvailaleTime = 360;
        bookingTime02.endAvailaleTime = 660;

        BookingTime bookingTime03 = new BookingTime();
        bookingTime03.startAvailaleTime = 840;
        bookingTime03.endAvailaleTime = 1200;

        BookingTime bookingTime04 = new BookingTime();
        bookingTime04.startAvailaleTime = 480;
        bookingTime04.endAvailaleTime = 750;

        BookingTime bookingTime05 = new BookingTime();
        bookingTime05.startAvailaleTime = 780;
        bookingTime05.endAvailaleTime = 1260;

        // Bars 1, 4 and 7 share the first window. Bars 2 and 5 share the second and third, and
        // bars 3 and 6 share the fourth and fifth. The same BookingTime objects are placed in
        // several lists.
        List<BookingTime> lstBookingTime01 = new ArrayList<>();
        lstBookingTime01.add(bookingTime01);

        bookingBarView1.setAvailaleBookingTimes(lstBookingTime01);

        List<BookingTime> lstBookingTime02 = new ArrayList<>();
        lstBookingTime02.add(bookingTime02);
        lstBookingTime02.add(bookingTime03);
        bookingBarView2.setAvailaleBookingTimes(lstBookingTime02);

        List<BookingTime> lstBookingTime03 = new ArrayList<>();
        lstBookingTime03.add(bookingTime04);
        lstBookingTime03.add(bookingTime05);
        bookingBarView3.setAvailaleBookingTimes(lstBookingTime03);

        List<BookingTime> lstBookingTime04 = new ArrayList<>();
        lstBookingTime04.add(bookingTime01);
        bookingBarView4.setAvailaleBookingTimes(lstBookingTime04);

        List<BookingTime> lstBookingTime05 = new ArrayList<>();
        lstBookingTime05.add(bookingTime02);
        lstBookingTime05.add(bookingTime03);
        bookingBarView5.setAvailaleBookingTimes(lstBookingTime05);

        List<BookingTime> lstBookingTime06 = new ArrayList<>();
        lstBookingTime06.add(bookingTime04);
        lstBookingTime06.add(bookingTime05);
        bookingBarView6.setAvailaleBookingTimes(lstBookingTime06);


        List<BookingTime> lstBookingTime07 = new ArrayList<>();
        lstBookingTime07.add(bookingTime01);
        bookingBarView7.setAvailaleBookingTimes(lstBookingTime07);

        // When the user moves bar 1, the reported minute is placed on the middle strip's current
        // date. For example, 495 gives 08:15. The bar also becomes the current one, so plus, minus
        // and send then act on it. The six listeners below follow the same pattern for their own
        // bars.
        bookingBarView1.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {
                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView1);
                updateSelectedBookingTimeView(calendar);

            }
        });

        bookingBarView2.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {

                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView2);
                updateSelectedBookingTimeView(calendar);

            }
        });

        bookingBarView3.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {

                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView3);
                updateSelectedBookingTimeView(calendar);
            }
        });


        bookingBarView4.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {

                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView4);
                updateSelectedBookingTimeView(calendar);

            }
        });

        bookingBarView5.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {
                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView5);
                updateSelectedBookingTimeView(calendar);

            }
        });

        bookingBarView6.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {

                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView6);
                updateSelectedBookingTimeView(calendar);

            }
        });

        bookingBarView7.setOnTimeChangeListener(new BookingBarView.OnTimeChangeListener() {
            @Override
            public void onOnTimeChangeListener(int minute) {


                Calendar calendar = Calendar.getInstance();
                int startHour = minute/60;
                int startMinute = minute%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                dateView02.setCurrentBookingBarView(bookingBarView7);
                updateSelectedBookingTimeView(calendar);

            }
        });

        txvPlus = findViewById(R.id.txvPlus);
        txvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateBar(1) steps the current bar's selection forward and returns its new start
                // minute. Only hour and minute are replaced; the day, seconds and milliseconds
                // come from mStartTime, so the chosen day is kept.
                int selectedStartTime = dateView02.getCurrentBookingBarView().updateBar(1);


                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mStartTime);
                int startHour = selectedStartTime/60;
                int startMinute = selectedStartTime%60;
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);

                updateSelectedBookingTimeView(calendar);
            }
        });

        txvMinus = findViewById(R.id.txvMinus);
        txvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as plus, but updateBar(-1) steps the current bar's selection backward
                // before the time is rebuilt on mStartTime's day.
                int selectedStartTime = dateView02.getCurrentBookingBarView().updateBar(-1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mStartTime);
                int startHour = selectedStartTime/60;
                int startMinute = selectedStartTime%60;
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);
                updateSelectedBookingTimeView(calendar);
            }
        });

        // Picks today's bar by how many whole days now lies past the middle strip's first date;
        // 86400000 ms is one day. For example, 3 days and 5 hours past fDate meets the 3-day test
        // (259200000) but not the 4-day test (345600000), so bar 4 is selected.
        long fDate = dateView02.getFirstDate().getTimeInMillis();
        long dateMillis = todayCalendar01.getTimeInMillis();

        Calendar currentDate = dateView02.getCurrentDate();
        // If now is earlier than fDate, no branch runs and this default keeps start minute 0, so
        // the shown time becomes 00:00.
        BookingTime currentBookingTime = new BookingTime();
        // Select the bar of today's weekday, counted in days from the first date
        if(dateMillis >= fDate + 518400000L){
            bookingBarView1.setViewSelected(false);
            bookingBarView2.setViewSelected(false);
            bookingBarView3.setViewSelected(false);
            bookingBarView4.setViewSelected(false);
            bookingBarView5.setViewSelected(false);
            bookingBarView6.setViewSelected(false);
            bookingBarView7.setViewSelected(true);

            dateView02.setCurrentBookingBarView(bookingBarView7);
            // Each branch takes the first availability window of the chosen bar. Its start minute
            // becomes the initial time of day.
            currentBookingTime = (BookingTime) bookingBarView7.getAvailaleBookingTimes().get(0);
        }
        else if(dateMillis >= fDate + 432000000L){
            bookingBarView1.setViewSelected(false);
            bookingBarView2.setViewSelected(false);
            bookingBarView3.setViewSelected(false);
            bookingBarView4.setViewSelected(false);
            bookingBarView5.setViewSelected(false);
            bookingBarView6.setViewSelected(true);
            bookingBarView7.setViewSelected(false);
            dateView02.setCurrentBookingBarView(bookingBarView6);
            currentBookingTime = (BookingTime) bookingBarView6.getAvailaleBookingTimes().get(0);
        }
        else if(dateMillis >= fDate + 345600000L){
            bookingBarView1.setViewSelected(false);
            bookingBarView2.setViewSelected(false);
            bookingBarView3.setViewSelected(false);
            bookingBarView4.setViewSelected(false);
            bookingBarView5.setViewSelected(true);
            bookingBarView6.setViewSelected(false);
            bookingBarView7.setViewSelected(false);
            dateView02.setCurrentBookingBarView(bookingBarView5);
            currentBookingTime = (BookingTime) bookingBarView5.getAvailaleBookingTimes().get(0);

        }
        else if(dateMillis >= fDate + 259200000L){
            bookingBarView1.setViewSelected(false);
            bookingBarView2.setViewSelected(false);
            bookingBarView3.setViewSelected(false);
            bookingBarView4.setViewSelected(true);
            bookingBarView5.setViewSelected(false);
            bookingBarView6.setViewSelected(false);
            bookingBarView7.setViewSelected(false);
            dateView02.setCurrentBookingBarView(bookingBarView4);
            currentBookingTime = (BookingTime) bookingBarView4.getAvailaleBookingTimes().get(0);
        }
        else if(dateMillis >= fDate + 172800000L){
            bookingBarView1.setViewSelected(false);
            bookingBarView2.setViewSelected(false);
            bookingBarView3.setViewSelected(true);
            bookingBarView4.setViewSelected(false);
            bookingBarView5.setViewSelected(false);
            bookingBarView6.setViewSelected(false);
            bookingBarView7.setViewSelected(false);
            dateView02.setCurrentBookingBarView(bookingBarView3);
            currentBookingTime = (BookingTime) bookingBarView3.getAvailaleBookingTimes().get(0);
        }
        else if(dateMillis >= fDate + 86400000L){
            bookingBarView1.setViewSelected(false);
            bookingBarView2.setViewSelected(true);
            bookingBarView3.setViewSelected(false);
            bookingBarView4.setViewSelected(false);
            bookingBarView5.setViewSelected(false);
            bookingBarView6.setViewSelected(false);
            bookingBarView7.setViewSelected(false);
            dateView02.setCurrentBookingBarView(bookingBarView2);
            currentBookingTime = (BookingTime) bookingBarView2.getAvailaleBookingTimes().get(0);
        }
        else if(dateMillis >= fDate){
            bookingBarView1.setViewSelected(true);
            bookingBarView2.setViewSelected(false);
            bookingBarView3.setViewSelected(false);
            bookingBarView4.setViewSelected(false);
            bookingBarView5.setViewSelected(false);
            bookingBarView6.setViewSelected(false);
            bookingBarView7.setViewSelected(false);
            dateView02.setCurrentBookingBarView(bookingBarView1);
            currentBookingTime = (BookingTime) bookingBarView1.getAvailaleBookingTimes().get(0);
        }

        // For example, bar 1's first window starts at 420, which gives 07:00 on the middle strip's
        // current date.
        currentDate.set(Calendar.HOUR_OF_DAY,currentBookingTime.startAvailaleTime/60);
        currentDate.set(Calendar.MINUTE,currentBookingTime.startAvailaleTime%60);
        
        // Built only now, after the strip and bar listeners were registered; those listeners read
        // this list only when the user interacts.
        lstBookingBarViews = new ArrayList<>();

        lstBookingBarViews.add(bookingBarView1);
        lstBookingBarViews.add(bookingBarView2);
        lstBookingBarViews.add(bookingBarView3);
        lstBookingBarViews.add(bookingBarView4);

        lstBookingBarViews.add(bookingBarView5);
        lstBookingBarViews.add(bookingBarView6);
        lstBookingBarViews.add(bookingBarView7);

        updateSelectedBookingTimeView(currentDate);

        // Requires a stored record whose Id equals mItemId; get(0) throws
        // IndexOutOfBoundsException on an empty result.
        txvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClassDataDao dao =AppController.getInstance().getDaoSession().getMyClassDataDao();
                List<MyClassData> myClassDataList = dao.queryBuilder().where(MyClassDataDao.Properties.Id.eq(mItemId)).list();
                
                MyClassData classData = myClassDataList.get(0);
                
                Calendar calendar = Calendar.getInstance();
                // The saved time is rebuilt from the current bar's selected start minute and the
                // middle strip's current date, not taken from mStartTime.
                int startHour = dateView02.getCurrentBookingBarView().getSelectedStartTime()/60;
                int startMinute = dateView02.getCurrentBookingBarView().getSelectedStartTime()%60;
                calendar.setTimeInMillis(dateView02.getCurrentDate().getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY,startHour);
                calendar.set(Calendar.MINUTE,startMinute);
                
                classData.setItem_start_time(calendar.getTimeInMillis());
                // Marks the record with class type 2. insertOrReplace then writes it back under
                // its existing key before the screen closes.
                classData.setItem_class_type(2);
                dao.insertOrReplace(classData);
                
                finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * Cancels any toast still showing, so only the latest message appears.
     */
    private void showToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Single sink for every selection change. It records the instant in mStartTime, then fills the
     * abbreviated month name, the four-digit year, the date label and the 24-hour time label from
     * that same instant.
     */
    private void updateSelectedBookingTimeView(Calendar calendar){

        mStartTime = calendar.getTimeInMillis();

        SimpleDateFormat month_date = new SimpleDateFormat("MMM");

        txvMonth.setText(month_date.format(calendar.getTime()));

        month_date = new SimpleDateFormat("yyyy");

        txvYear.setText(month_date.format(calendar.getTime()));

        txvDate.setText(DATE_PATTERN.format(calendar.getTime()));
        txvTime.setText(TIME_PATTERN.format(calendar.getTime()));
    }


    /**
     * One availability window of a booking bar, in minutes from midnight. For example, 420 is
     * 07:00 and 1200 is 20:00. Fields default to 0 when unset, which means 00:00.
     */
    public static class BookingTime{
        int startAvailaleTime;
        int endAvailaleTime;
    }
}
