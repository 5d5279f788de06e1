/*
 * Shows a gym's class timetable one week at a time, with a list of that day's classes below a
 * pager of week strips. Three DateView week strips sit side by side in a paged scroller, and the
 * middle one (dateView02) holds the live week; paging to either edge shifts all three by a week
 * and then snaps back to the middle page. A change of the live week resets mTotalClassList to
 * seven empty day lists keyed by yyyy-MM-dd and calls initClasses, which fills those lists from
 * the server's reply. The list for selectedDate becomes mShowClassList, and
 * updateClassListByFilter rebuilds the ListView adapter from it each time the shown day changes.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GymClassData;
import com.zendeno.gyroboardlib.model.GymData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class GymClassListActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds that the swing-in row animation waits before the first row animates.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    /**
     * Supplies the session id and token for the login block of every class request; set to a new
     * SharedAccount in onCreate before the first request.
     */
    public SharedAccount mAccount = null;

    public static final String BUNDLE_COACH_INFO = "BUNDLE_GAME_INFO";
    public static final String TAG_COACH_INFO_RATE = "TAG_GAME_INFO_RATE";
    public static final String TAG_COACH_INFO_INTRO = "TAG_GAME_INFO_INTRO";
    public static final String TAG_COACH_NAME = "TAG_GAME_COMPANY";
    public static final String TAG_COACH_UNIQUE_ID = "TAG_GAME_UNIQUE_ID";

    private TextView imvCancel, txvPrice, txvMonth, txvYear;


    private CustomHorizontalScrollView customHorizontalScrollView;
    private ListView mListView;

    Handler handler = new Handler();

    private GymClassesAdapter adapt;

    private Toast mToast;

    private DateView dateView01;

    private DateView dateView02;

    private DateView dateView03;

    /**
     * The classes for the selected day, handed straight to the adapter; it is replaced by another
     * list rather than edited in place.
     */
    List<GymClassData> mShowClassList;
    List<String> mShowCoachesList;
    /**
     * Day lists of the live week keyed by yyyy-MM-dd dates; its key set decides which days
     * initClasses reads out of a reply, so the seven keys must be in place before each request.
     */
    Map<String, List<GymClassData>> mTotalClassList;
    /**
     * Last page the date pager reported (0 previous week, 1 current, 2 next); it starts at 1 to
     * match the initial jump to the middle page.
     */
    int mCurrentPage = 1;

    private LinearLayout lnlClassDate;

    private CustomHorizontalScrollView hsvType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String currentLanguage = Locale.getDefault().toString();

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws at this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gym_class_list);

        getIntent().getBundleExtra(BUNDLE_COACH_INFO);

        imvCancel = (TextView) findViewById(R.id.imvCancel);

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAccount = new SharedAccount();

        switch (currentLanguage) {
            case "zh_TW":
            case "zh_CN": {

                break;
            }
            default:

                break;
        }


        txvPrice = (TextView) findViewById(R.id.txvPrice);
        txvMonth = (TextView) findViewById(R.id.txvMonth);
        txvYear = (TextView) findViewById(R.id.txvYear);

        // Screen width in pixels
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        LinearLayout lnlTopTab = (LinearLayout) findViewById(R.id.lnlTopTab);
        ViewGroup.LayoutParams lnlLayoutParam = lnlTopTab.getLayoutParams();
//		 Set the new value
        lnlLayoutParam.width = width * 5 / 3;

        lnlTopTab.setLayoutParams(lnlLayoutParam);

        int newWidth = width/3;


        hsvType = (CustomHorizontalScrollView) findViewById(R.id.hsvType);


        hsvType.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int page) {



            }

        }, newWidth, 2);


        LinearLayout lnlClassDate = (LinearLayout) findViewById(R.id.lnlClassDate);
        Calendar cal = Calendar.getInstance();

        // The order of addView sets the page indexes: previous week is page 0, the live week page
        // 1 and the next week page 2, which is what the pager listener below relies on.
        dateView01 = new DateView(this, cal.getTimeInMillis() - DateUtils.WEEK_IN_MILLIS);
        lnlClassDate.addView(dateView01);

        dateView02 = new DateView(this, cal.getTimeInMillis());


        // A day tapped in the live week is formatted to its key; if the map holds that key its
        // list is shown, and if it does not, the shown list and selectedDate's list stay unchanged
        // while selectedDate still moves to the tapped day.
        dateView02.setOnDateClickListener(new DateView.OnDateClickListener() {

            @Override
            public void onDateChange(int yearEpoch, long first_date_of_week) {

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(first_date_of_week);
                selectedDate = sdfMonth.format(cal.getTime());

                for (Map.Entry<String, List<GymClassData>> entry : mTotalClassList.entrySet()) {

                    if (entry.getKey().equals(selectedDate)) {
                        List<GymClassData> tempList = entry.getValue();
                        mShowClassList = tempList;
                        updateClassListByFilter();
                    }

                }


            }
        });


        // Runs when the live week's first date moves: the seven days of the new week get fresh
        // empty lists and a request for that range is sent; keys of weeks shown earlier stay in
        // the map untouched.
        dateView02.setOnFirstDateChangedListener(new DateView.OnFirstDateChangedListener() {

            @Override
            public void onFirstDateDateChange(int yearEpoch, long first_date_of_week) {

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(first_date_of_week);

                String startDate = sdfMonth.format(cal.getTime());
                for (int i = 0; i < 7; i++) {

                    // The day offset is computed in int milliseconds; the largest, 6 × 86,400,000
                    // = 518,400,000, still fits in an int.
                    cal.setTimeInMillis(first_date_of_week + 1 * i * 24 * 3600 *
                            1000);
                    String currentTime = sdfMonth.format(cal.getTime());
                    List<GymClassData> tempList = new ArrayList<>();
                    mTotalClassList.put(currentTime, tempList);
                }
                selectedDate = startDate;
                // The list is emptied at once and the selection moved to the week's first day, so
                // the previous week's classes are not shown while the request runs.
                mShowClassList = new ArrayList<>();
                updateClassListByFilter();

                // cal now holds the last day of the week
                String endDate = sdfMonth.format(cal.getTime());

                initClasses(startDate, endDate);
            }
        });


        lnlClassDate.addView(dateView02);

        dateView03 = new DateView(this, cal.getTimeInMillis() + DateUtils.WEEK_IN_MILLIS);
        lnlClassDate.addView(dateView03);

        updateMonthYear(cal);


        customHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontalScrollView);

        // Paging left or right shifts all three week views by one week, then recenters on the middle page
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int page) {


                // Page 0 means the user paged back: the live week moves one week earlier at once,
                // and only after 400 ms are the outer strips shifted too, together with the jump
                // back to page 1, so the three strips again show previous, current and next week.
                if (page == 0) {

                    // The mCurrentPage check stops a second report of the same edge page from
                    // shifting the weeks again.
                    if (mCurrentPage != 0) {

                        System.out.println("Test");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(dateView02.getFirstDate().getTimeInMillis() - DateUtils.WEEK_IN_MILLIS);
                        dateView02.updateDate(cal);
                        dateView02.onFirstDateDateChange();

                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {


                                customHorizontalScrollView.initPage(1);
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(dateView01.getFirstDate().getTimeInMillis() - DateUtils.WEEK_IN_MILLIS);
                                dateView01.updateDate(cal);

                                cal.setTimeInMillis(dateView03.getFirstDate().getTimeInMillis() - DateUtils.WEEK_IN_MILLIS);
                                dateView03.updateDate(cal);


                            }
                        }, 400);

                    }


                } else if (page == 2) {

                    if (mCurrentPage != 2) {

                        System.out.println("Test");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(dateView02.getFirstDate().getTimeInMillis() + DateUtils.WEEK_IN_MILLIS);
                        dateView02.updateDate(cal);
                        dateView02.onFirstDateDateChange();


                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {


                                customHorizontalScrollView.initPage(1);
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(dateView01.getFirstDate().getTimeInMillis() + DateUtils.WEEK_IN_MILLIS);
                                dateView01.updateDate(cal);

                                cal.setTimeInMillis(dateView03.getFirstDate().getTimeInMillis() + DateUtils.WEEK_IN_MILLIS);
                                dateView03.updateDate(cal);


                            }
                        }, 400);
                    }

                }

                // Stored after the edge checks so the comparison above uses the page from the
                // previous report.
                mCurrentPage = page;

                // The header follows the live week, which was already moved synchronously above,
                // so it shows the new month and year before the delayed shift of the outer strips.
                updateMonthYear(dateView02.getFirstDate());

            }
        }, width, 1);

        // Opens the pager on the live week's page; mCurrentPage is already 1, so no week shift is
        // implied.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                customHorizontalScrollView.initPage(1);
            }
        }, 250);


        fakeLicense();

        updateCoachesListByFilter();

        mListView = (ListView) findViewById(R.id.lsvClass);

        // Created before the first request so that the reply loop in initClasses finds this week's
        // keys to fill.
        mTotalClassList = new HashMap<String, List<GymClassData>>(6);

        long oFirstDay = dateView02.getFirstDate().getTimeInMillis();
        // The last day is the first day plus seven days minus one, i.e. six days after it, so the
        // request range covers exactly the live week, both ends included.
        long oLastDay = oFirstDay + DateUtils.WEEK_IN_MILLIS - DateUtils.DAY_IN_MILLIS;

        Calendar afterThisSecondsCalendar = Calendar.getInstance();

        afterThisSecondsCalendar.setTimeInMillis(oFirstDay);

        String startDate = sdfMonth.format(afterThisSecondsCalendar.getTime());

        afterThisSecondsCalendar.setTimeInMillis(oLastDay);

        String endDate = sdfMonth.format(afterThisSecondsCalendar.getTime());

        // At start the selected day is today (cal was read when the strips were built), not the
        // week's first day, so today's classes are shown once the first reply arrives; later week
        // changes select the first day instead.
        selectedDate = sdfMonth.format(cal.getTime());

        for (int i = 0; i < 7; i++) {

            afterThisSecondsCalendar.setTimeInMillis(oFirstDay + 1 * i * 24 * 3600 *
                    1000);
            String currentTime = sdfMonth.format(afterThisSecondsCalendar.getTime());
            List<GymClassData> tempList = new ArrayList<>();
            mTotalClassList.put(currentTime, tempList);

        }


        initClasses(startDate, endDate);
    }

    private String selectedDate = "";
    private SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sends one asynchronous gymClassList request for the first stored gym with an app block, a
     * login block from mAccount and the date range, then merges the reply into mTotalClassList. It
     * needs at least one GymData row, since get(0) on an empty result throws; both dates are
     * yyyy-MM-dd strings, and all list changes happen later in the Retrofit callback.
     */
    public void initClasses(String startDate, String endDate) {

        List<GymData> gymTotalDataList = AppController.getInstance().getDaoSession().getGymDataDao().loadAll();

        String gym_unique_id = gymTotalDataList.get(0).getUnique_id();
        GyroApi retrofitInterface = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());

        String currentLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String langId = "";

        // Language and country are matched, a script ignored. Any other value takes the default
        // branch.
        switch (currentLanguage) {
            case "zh_TW":
                langId = "1028";
                break;
            case "zh_CN":
                langId = "2052";
                break;
            default: // other
                langId = "1033";
                break;
        }
        app.addProperty("language_id", langId);
        // The registration id comes from the stored preference under KEY_REGIST_UNIQUE_ID.
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "gym");
        request.addProperty("action", "gymClassList");

        JsonObject content = new JsonObject();
        content.addProperty("gym_unique_id", gym_unique_id);
        content.addProperty("start_date", startDate);
        content.addProperty("end_date", endDate);
        request.add("content", content);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject data = new JsonObject();
        data.add("app", app);
        data.add("login", login);
        data.add("request", request);

        Call<GyroResponse> gymClassTotalData = retrofitInterface.identityApi(data);
        gymClassTotalData.enqueue(new retrofit2.Callback<GyroResponse>() {

            // Anything changes only when there is a body, its result is OK and its content is a
            // JSON object; a null body, for example on an HTTP error status, is dropped without
            // any message.
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gymClassDataResponse = response.body();
                if (null != gymClassDataResponse) {
                    int result = gymClassDataResponse.getResult();

                    if (result == Results.OK && gymClassDataResponse.getContent().isJsonObject()) {

                        JsonObject mJsonObject = gymClassDataResponse.getContent().getAsJsonObject();

                        if (mJsonObject != null) {

                            AppController.getInstance().getDaoSession().getGymClassDataDao();

                            // The loop walks the map's keys rather than the reply: days in the
                            // reply that are not keys are ignored, and keys missing from the reply
                            // keep their empty list. Replacing the value of an existing key while
                            // iterating is not a structural change to a HashMap, so the iteration
                            // continues.
                            for (Map.Entry<String, List<GymClassData>> entry : mTotalClassList.entrySet()) {

                                if (mJsonObject.has(entry.getKey())) {


                                    JsonArray content = mJsonObject.get(entry.getKey()).getAsJsonArray();
                                    Type listType = new TypeToken<List<GymClassData>>() {
                                    }.getType();

                                    List<GymClassData> gymClasses = new Gson().fromJson(content, listType);

                                    for (int i = 0; i < gymClasses.size(); i++) {

                                        GymClassData gymClass = gymClasses.get(i);

                                        // Row style alternates by position within the day: index 0
                                        // gives 0, index 1 gives 1, index 2 gives 0 again.
                                        gymClass.setItem_class_type(i % 2);

                                        // Coach and place come only from the first element of the
                                        // coach and class_time arrays; every class must carry at
                                        // least one of each, since get(0) on an empty array
                                        // throws.
                                        gymClass.setItem_coach_id(gymClass.getCoach().get(0).getAsJsonObject().get("unique_id").getAsString());

                                        gymClass.setItem_coach(gymClass.getCoach().get(0).getAsJsonObject().get("name").getAsString());

                                        gymClass.setItem_place(gymClass.getClass_time().get(0).getAsJsonObject().get("place").getAsString());

                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                                        try {

                                            String startTime = gymClass.getClass_time().get(0).getAsJsonObject().get("start_time").getAsString();

                                            // The day key and the time are joined into one
                                            // timestamp, e.g. a key in yyyy-MM-dd form plus
                                            // 09:00:00; with an end of 10:30:00 the duration below
                                            // is 5,400,000 ms.
                                            Date mStartDate = dateFormat.parse(entry.getKey().toString() + " " + startTime);

                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(mStartDate);
                                            gymClass.setItem_start_time(cal.getTimeInMillis());


                                            String endTime = gymClass.getClass_time().get(0).getAsJsonObject().get("end_time").getAsString();

                                            Date mEndDate = dateFormat.parse(entry.getKey().toString() + " " + endTime);

                                            Calendar cal2 = Calendar.getInstance();
                                            cal2.setTime(mEndDate);


                                            gymClass.setItem_class_duration(cal2.getTimeInMillis() - cal.getTimeInMillis());

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }


                                        // Images cycle through the six drawables by index, so the
                                        // eighth class of a day (i = 7) gets resources[1].
                                        gymClass.setItem_resource(resources[i % 6]);

                                        gymClasses.set(i, gymClass);

                                    }


                                    // The parsed list replaces the day's empty one, and if that
                                    // day is still the selected day it also becomes the shown
                                    // list.
                                    mTotalClassList.put(entry.getKey(), gymClasses);

                                    if (entry.getKey().equals(selectedDate)) {

                                        mShowClassList = gymClasses;
                                    }


                                }

                            }


                            // Stays null only when nothing has been shown yet and the selected day
                            // was not in the reply; an empty list is used then so the adapter gets
                            // a list.
                            if (mShowClassList == null) {

                                mShowClassList = new ArrayList<GymClassData>();

                            }



                            updateClassListByFilter();

                        }


                    } else {
                        // The error message text from getErrMessage is not used; only the
                        // not-logged-in result gives the user feedback, as a short toast.
                        Utility.getErrMessage(result, null);

                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(GymClassListActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT)
                                    .show();

                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {

                // A network failure is only logged, so the list stays as it was before the
                // request, which is empty after a week change.
                t.printStackTrace();
            }
        });

    }

    /**
     * The six class images that initClasses and fakeGymClasses assign in turn.
     */
    int resources[] = {
            R.drawable.classlist_img01,
            R.drawable.classlist_img02,
            R.drawable.classlist_img03,
            R.drawable.classlist_img04,
            R.drawable.classlist_img05,
            R.drawable.classlist_img06
    };

    private static int PICSIZE = 120;

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Cancels the previous toast first, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    private void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();

    }

    /**
     * Formats the given date with the default locale into an abbreviated month name and a
     * four-digit year for the header.
     */
    private void updateMonthYear(Calendar cal) {

        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        txvMonth.setText(monthFormat.format(cal.getTime()));

        SimpleDateFormat monthFormat2 = new SimpleDateFormat("yyyy");
        txvYear.setText(monthFormat2.format(cal.getTime()));

    }

    /**
     * Fills mShowCoachesList with four certification labels from string resources, replacing any
     * earlier list.
     */
    private void fakeLicense() {

        mShowCoachesList = new ArrayList<>();

        String strCompany01 = getString(R.string.ACE_CERTIFIED);
        mShowCoachesList.add(strCompany01);

        String strCompany02 = getString(R.string.MASTER_PADDING_LEVEL_1);
        mShowCoachesList.add(strCompany02);

        String strCompany03 = getString(R.string.TRIGGER_POINT_THERAPY_CERTIFIED);
        mShowCoachesList.add(strCompany03);

        String strCompany04 = getString(R.string.TRX_SUSPENSION_TRAINING_CERTIFIED);
        mShowCoachesList.add(strCompany04);

    }

    /**
     * Replaces mShowClassList with six fixed sample classes, each lasting 3,600,000 ms (one hour),
     * with alternating row types and one of the six images each.
     */
    private void fakeGymClasses() {

        mShowClassList = new ArrayList<>();


        GymClassData item01 = new GymClassData();
        item01.setUnique_id("001");
        item01.setItem_class_type(0);
        item01.setItem_coach_id("001");
        item01.setItem_coach("Alex Reed");
        item01.setItem_place(getString(R.string.class_location_1));
        item01.setName(getString(R.string.class_name_1));
        item01.setItem_start_time(1561685400000L);
        item01.setItem_class_duration(3600000L);


        int imageId = resources[0];
        item01.setItem_resource(imageId);

        mShowClassList.add(item01);


        GymClassData item02 = new GymClassData();
        item02.setUnique_id("002");
        item02.setItem_class_type(1);
        item02.setItem_coach_id("002");
        item02.setItem_coach("Beth Moore");
        item02.setItem_place(getString(R.string.class_location_2));
        item02.setName(getString(R.string.class_name_2));
        item02.setItem_start_time( 1561688100000L);
        item02.setItem_class_duration(3600000L);

        imageId = resources[1];
        item02.setItem_resource(imageId);

        mShowClassList.add(item02);


        GymClassData item03 = new GymClassData();
        item03.setUnique_id("003");
        item03.setItem_class_type(0);
        item03.setItem_coach_id("003");
        item03.setItem_coach("Carl D.");
        item03.setItem_place(getString(R.string.class_location_1));
        item03.setName(getString(R.string.class_name_3));
        item03.setItem_start_time( 1561689000000L);
        item03.setItem_class_duration(3600000L);

        imageId = resources[2];
        item03.setItem_resource(imageId);

        mShowClassList.add(item03);


        GymClassData item04 = new GymClassData();
        item04.setUnique_id("004");
        item04.setItem_class_type(1);
        item04.setItem_coach_id("004");
        item04.setItem_coach("Dana Fox");
        item04.setItem_place(getString(R.string.class_location_1));
        item04.setName(getString(R.string.class_name_4));
        item04.setItem_start_time( 1561690800000L);
        item04.setItem_class_duration(3600000L);

        imageId = resources[3];
        item04.setItem_resource(imageId);

        mShowClassList.add(item04);


        GymClassData item05 = new GymClassData();
        item05.setUnique_id("005");
        item05.setItem_class_type(0);
        item05.setItem_coach_id("005");
        item05.setItem_coach("Eva Stone");
        item05.setItem_place(getString(R.string.class_location_1));
        item05.setName(getString(R.string.class_name_5));
        item05.setItem_start_time( 1561690800000L);
        item05.setItem_class_duration(3600000L);

        imageId = resources[4];
        item05.setItem_resource(imageId);

        mShowClassList.add(item05);



        GymClassData item06 = new GymClassData();
        item06.setUnique_id("006");
        item06.setItem_class_type(1);
        item06.setItem_coach_id("006");
        item06.setItem_coach("Frank Hale");
        item06.setItem_place(getString(R.string.class_location_1));
        item06.setName(getString(R.string.class_name_6));
        item06.setItem_start_time( 1561694400000L);
        item06.setItem_class_duration(3600000L);

        imageId = resources[5];
        item06.setItem_resource(imageId);

        mShowClassList.add(item06);


    }

    /**
     * Builds a new adapter over mShowClassList on every call and wraps it in the swing-in
     * animation; the wrapper is bound to the ListView before it is set as the list's adapter, so
     * rows animate in after the initial delay.
     */
    private void updateClassListByFilter() {
        adapt = new GymClassesAdapter(GymClassListActivity.this,
                R.layout.listitem_gym_class, mShowClassList);

        SwingBottomInAnimationAdapter adapter2 = new SwingBottomInAnimationAdapter(adapt);


        adapter2.setAbsListView(mListView);

        adapter2.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);


        mListView.setAdapter(adapter2);

        adapter2.notifyDataSetChanged();
    }

    private void updateCoachesListByFilter() {

    }

}
