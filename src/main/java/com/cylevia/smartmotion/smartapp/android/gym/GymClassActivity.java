/*
 * Shows one gym class's details (coach, place, schedule, price, rating and a three-picture pager)
 * from a bundle passed by the caller, and lets the user buy it. onCreate reads the bundle into
 * fields, fills the views and checks the local greenDAO table for rows with this class id, which
 * mark the class as already bought. Book Now calls buyClasses, which posts a purchase request
 * through Retrofit. On an OK result, saveBookedClasses stores four weekly sessions under the same
 * class id, and the next onCreate check finds them.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GymData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.gyroboardlib.model.MyClassDataDao;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Screen for a single class. Every value it shows comes from the extras bundle read in onCreate,
 * or from the defaults below when that bundle is absent.
 */
public class GymClassActivity extends AppCompatActivity {

    /**
     * Key of the nested Bundle that holds all the TAG_ values. Senders must put their values
     * inside this bundle, not directly on the Intent.
     */
    public static final String BUNDLE_CLASS_INFO = "BUNDLE_GAME_INFO";

    /**
     * The stored key strings do not always match the constant names (TAG_CLASS_NAME is
     * "TAG_GAME_COMPANY"), so both sides must use these constants rather than literal strings.
     */
    public static final String TAG_CLASS_INFO_RATE = "TAG_GAME_INFO_RATE";
    public static final String TAG_CLASS_INFO_INTRO = "TAG_GAME_INFO_INTRO";
    public static final String TAG_CLASS_UNIQUE_ID = "TAG_GAME_UNIQUE_ID";
    public static final String TAG_CLASS_NAME = "TAG_GAME_COMPANY";
    public static final String TAG_CLASS_COACH_RESOURCE = "TAG_CLASS_COACH_RESOURCE";
    public static final String TAG_CLASS_TIMES = "TAG_CLASS_TIMES";
    public static final String TAG_CLASS_PEOPLE = "TAG_CLASS_PEOPLE";
    public static final String TAG_CLASS_PRICE = "TAG_CLASS_PRICE";
    public static final String TAG_CLASS_COACH = "TAG_CLASS_COACH";
    public static final String TAG_CLASS_TYPE = "TAG_CLASS_TYPE";
    public static final String TAG_CLASS_START_TIME = "TAG_CLASS_START_TIME";
    public static final String TAG_CLASS_DURATION = "TAG_CLASS_DURATION";
    public static final String TAG_CLASS_LOCATION = "TAG_CLASS_LOCATION";


    /**
     * Formats the start and end times as 24-hour hour:minute in the device's default time zone. It
     * is static, so every instance shares it.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("HH:mm");

    /**
     * Picture size in dp, passed to Utility.convertDpToPixel in onCreate.
     */
    private static int PICSIZE = 120;
    private static final int INITIAL_DELAY_MILLIS = 300;
    /**
     * The last toast shown by showToast, kept so the next call can cancel it first.
     */
    private Toast mToast;
    //UI Components
    private TextView imvCancel;
    private RatingBar rtbRatingBar;
    private TextView txvClassName;
    private TextView txvCoachName;
    private TextView txvLocation;
    private TextView txvCoachIntro;
    private ImageView imvGamePicture1;
    private ImageView imvGamePicture2;
    private ImageView imvGamePicture3;
    private LinearLayout lnlGamePicture1;
    private LinearLayout lnlGamePicture2;
    private LinearLayout lnlGamePicture3;
    private ImageView imvPagecontrolDot1;
    private ImageView imvPagecontrolDot2;
    private ImageView imvPagecontrolDot3;
    private TextView txvBookNow;

    private RelativeLayout rllCoach;
    private ImageView imvCoachImage;
    private TextView txvTimes;
    private TextView txvPeople;
    private TextView txvPrice;
    private TextView txvFreq;
    private CustomHorizontalScrollView customHorizontalScrollView;

    private String strUniqueId = "";
    private String strName = "";
    private float fRate = 0;
    private String strCoachIntro = "";
    private String strClassLocation= "";
    private String strCoachName = "";
    private long lStartTime = 0;
    /**
     * Default coach image. onCreate replaces it only when coach_id is one of "001" to "006".
     */
    private int iCoachResource = R.drawable.coach_img01;
    /**
     * Replaced by the bundle value, which is null if the key is missing. A null or unknown id
     * matches no branch, so the default image stays.
     */
    String coach_id = "001";
    int class_type = 0;
    long class_duration = 0;

    /**
     * The defaults 4, 10 and 0 apply only without a bundle. With a bundle, getInt returns 0 for
     * any missing key.
     */
    private int mTimes = 4;
    private int mPeople = 10;
    private int mPrice = 0;
    /**
     * Created in onCreate. It supplies the session id and token that buyClasses sends in the
     * "login" object.
     */
    public SharedAccount mAccount = null;

    List<String> mShowCoachesList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gym_class);

        //Get Call Intent Contents
        Intent callingIntent = getIntent();
        // Without the nested bundle every field keeps its initial value and the screen shows those
        // defaults.
        Bundle callingBundle = callingIntent.getBundleExtra(BUNDLE_CLASS_INFO);
        if (callingBundle != null) {
            strUniqueId = callingBundle.getString(TAG_CLASS_UNIQUE_ID);
            strUniqueId = callingBundle.getString(TAG_CLASS_UNIQUE_ID);
            mTimes = callingBundle.getInt(TAG_CLASS_TIMES);
            mPeople = callingBundle.getInt(TAG_CLASS_PEOPLE);
            mPrice = callingBundle.getInt(TAG_CLASS_PRICE);
            strName = callingBundle.getString(TAG_CLASS_NAME);
            class_type = callingBundle.getInt(TAG_CLASS_TYPE);
            fRate = callingBundle.getFloat(TAG_CLASS_INFO_RATE, 0f);
            strCoachIntro = callingBundle.getString(TAG_CLASS_INFO_INTRO);
            strCoachName = callingBundle.getString(TAG_CLASS_COACH);
            lStartTime = callingBundle.getLong(TAG_CLASS_START_TIME);
            class_duration = callingBundle.getLong(TAG_CLASS_DURATION);
            strClassLocation = callingBundle.getString(TAG_CLASS_LOCATION);
            coach_id = callingBundle.getString(TAG_CLASS_COACH_RESOURCE);

            // Maps the coach id to a drawable. For example, "004" gives coach_img04, while "007"
            // or null leaves coach_img01.
            if("001".equals(coach_id)){
                iCoachResource = R.drawable.coach_img01;
            }else if("002".equals(coach_id)){
                iCoachResource = R.drawable.coach_img02;
            }else if("003".equals(coach_id)){
                iCoachResource = R.drawable.coach_img03;
            }else if("004".equals(coach_id)){
                iCoachResource = R.drawable.coach_img04;
            }else if("005".equals(coach_id)){
                iCoachResource = R.drawable.coach_img05;
            }else if("006".equals(coach_id)) {
                iCoachResource = R.drawable.coach_img06;
            }

        }

        mAccount = new SharedAccount();
        // The intro text shown always comes from this string resource, replacing any intro read
        // from the bundle above.
        strCoachIntro = getText(R.string.class_intro_temp).toString();

        //Set Cancel Button Listener
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        txvTimes = (TextView) findViewById(R.id.txvTimes);
        // The int is concatenated into a String because passing it straight to setText would be
        // taken as a string resource id.
        txvTimes.setText("" + mTimes +" ");

        txvPeople = (TextView) findViewById(R.id.txvPeople);
        txvPeople.setText("" + mPeople +" ");

        txvPrice = (TextView) findViewById(R.id.txvPrice);
        txvPrice.setText("" + mPrice +" ");

        txvFreq = (TextView) findViewById(R.id.txvFreq);
        // Type 1 shows the private-class text. Any other type shows a time range from lStartTime.
        // For example, a start at 09:30 shows "09:30 ~ 10:30" after the sample prefix.
        if(class_type == 1){
            txvFreq.setText(R.string.class_frequency_private);
        }else{
            Date date = new Date();
            date.setTime(lStartTime);
            // Shown time range is always one hour
            long endTime = lStartTime + 3600000L;

            Date date2 = new Date();
            date2.setTime(endTime);
            txvFreq.setText(getString(R.string.class_frequency_sample)+DATE_PATTERN.format(date)+" ~ " +DATE_PATTERN.format(date2));
        }

        //Set Rating
        rtbRatingBar = (RatingBar) findViewById(R.id.rtbRatingBar);
        rtbRatingBar.setRating(fRate);

        rllCoach = (RelativeLayout)findViewById(R.id.rllCoach);
        // Opens the coach screen and passes only the coach name, stored under TAG_CLASS_NAME in
        // the same nested bundle. The flags reuse an existing coach screen on the back stack
        // instead of stacking a new one.
        rllCoach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GymClassActivity.this, GymCoachActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(GymClassActivity.TAG_CLASS_NAME, strCoachName);
                intent.putExtra(GymClassActivity.BUNDLE_CLASS_INFO, bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        imvCoachImage = findViewById(R.id.imvCoachImage);
        imvCoachImage.setImageResource(iCoachResource);

        txvClassName = (TextView) findViewById(R.id.txvClassName);
        txvClassName.setText(strName);

        txvCoachName = (TextView) findViewById(R.id.txvCoachName);
        txvCoachName.setText(strCoachName);

        txvLocation = (TextView) findViewById(R.id.txvLocation);
        txvLocation.setText(strClassLocation);

        txvCoachIntro = (TextView) findViewById(R.id.txvCoachIntro);
        txvCoachIntro.setText(strCoachIntro);

        //Pictures with Pagecontroller
        imvGamePicture1 = (ImageView) findViewById(R.id.imvGamePicture1);
        imvGamePicture2 = (ImageView) findViewById(R.id.imvGamePicture2);
        imvGamePicture3 = (ImageView) findViewById(R.id.imvGamePicture3);

        // Converts PICSIZE for this screen's density. The returned value is not stored.
        Utility.convertDpToPixel(PICSIZE, this);

        //Pagecontroller Dots
        imvPagecontrolDot1 = (ImageView) findViewById(R.id.imvPagecontrolDot1);
        imvPagecontrolDot2 = (ImageView) findViewById(R.id.imvPagecontrolDot2);
        imvPagecontrolDot3 = (ImageView) findViewById(R.id.imvPagecontrolDot3);

        //Obtain Screen Width
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Gives the display size in pixels, so each picture width below is in pixels.
        display.getSize(size);
        int screenWidth = size.x;

        //Each picture takes the full screen width
        int horizontalWidth = screenWidth;
        // The cast needs each picture's parent in activity_gym_class to be a LinearLayout.
        // Otherwise getLayoutParams returns another type and the cast throws.
        LinearLayout.LayoutParams layoutParamsImv1 = (LinearLayout.LayoutParams) imvGamePicture1.getLayoutParams();
        layoutParamsImv1.width = horizontalWidth;
        imvGamePicture1.setLayoutParams(layoutParamsImv1);
        LinearLayout.LayoutParams layoutParamsImv2 = (LinearLayout.LayoutParams) imvGamePicture2.getLayoutParams();
        layoutParamsImv2.width = horizontalWidth;
        imvGamePicture2.setLayoutParams(layoutParamsImv2);
        LinearLayout.LayoutParams layoutParamsImv3 = (LinearLayout.LayoutParams) imvGamePicture3.getLayoutParams();
        layoutParamsImv3.width = horizontalWidth;
        imvGamePicture3.setLayoutParams(layoutParamsImv3);


        //Set BookNow Button Act (purchase and store four weekly sessions)
        txvBookNow = (TextView) findViewById(R.id.txvBookNow);
        txvBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyClasses(strUniqueId);
            }
        });
        // Any stored row with this class id means the class was already bought. The button then
        // shows the bought text, greys out and loses its listener, so it cannot be bought twice.
        // This query runs after the listener is set so that it can clear it.
        MyClassDataDao myClassDataDao = AppController.getInstance().getDaoSession().getMyClassDataDao();
        QueryBuilder<MyClassData> queryBuilder = myClassDataDao.queryBuilder();
        queryBuilder = queryBuilder.where(MyClassDataDao.Properties.Item_class_id.eq(strUniqueId));
        List<MyClassData> dataList = queryBuilder.list();
        if(null!=dataList&&dataList.size()>0) {
            txvBookNow.setText(R.string.already_buy);
            txvBookNow.setBackgroundResource(R.color.game_info_bar);
            txvBookNow.setOnClickListener(null);
        }

        customHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontalScrollView);
        // Page 0 and 1 light the first and second dots. Any other page index lights the third. The
        // width and 1 are handed to the scroll view with the listener.
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int page) {
                if (page == 0) {
                    imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol_active);
                    imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol);
                } else if (page == 1) {
                    imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol_active);
                    imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol);
                } else {
                    imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol_active);
                }
            }
        }, horizontalWidth, 1);

    }

    /**
     * Builds one JSON body with "app", "login" and "request" objects and sends it asynchronously.
     * The purchase is stored locally only when the server returns Results.OK. classID goes out as
     * gym_class_unique_id. saveBookedClasses, however, stores rows under the field strUniqueId.
     */
    public void buyClasses(String classID) {

        // 1. get unique_id from db (read but not sent)
        List<GymData> gymDataList = AppController.getInstance().getDaoSession().getGymDataDao().loadAll();
        // Requires at least one row in the GymData table. With an empty table, get(0) throws
        // IndexOutOfBoundsException before any request is sent.
        GymData gymData = gymDataList.get(0);
        gymData.getUnique_id();

        // 2. request server data

        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

        //2.1 JsonObject of "app"
        JsonObject appObj = new JsonObject();
        appObj.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appObj.addProperty("platform_type", 2);
        appObj.addProperty("version_name", AppController.getInstance().getVersionName());
        appObj.addProperty("version_code", AppController.getInstance().getVersionCode());

        // Language and country give forms such as "zh_CN", a script ignored. Only these get a
        // specific id; "zh_HK" or a bare "zh" falls to the default.
        String lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        // Turns the language and country pair into the id string the server expects. For example,
        // "zh_TW" sends "1028", and "en_US" falls to the default "1033".
        switch (lang) {
            case "zh_CN": {
                lang = "2052";
                break;
            }
            case "zh_TW": {
                lang = "1028";
                break;
            }
            default: {
                lang = "1033";
            }
        }

        appObj.addProperty("language_id", lang);
        // The unique_id sent here comes from stored preferences, not from the GymData row read
        // above.
        appObj.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject requestObj = new JsonObject();
        // The server routes the request by this category and action pair. The content carries only
        // the class id.
        requestObj.addProperty("category", "gym");
        requestObj.addProperty("action", "purchaseGymClass");

        JsonObject contentObject = new JsonObject();
        contentObject.addProperty("gym_class_unique_id", classID);
        requestObj.add("content", contentObject);

        // build login data
        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("session_id", mAccount.getServiceSSOId());
        loginObj.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject totalObj = new JsonObject();
        totalObj.add("app", appObj);
        totalObj.add("login", loginObj);
        totalObj.add("request", requestObj);

        // identityApi serves as the single endpoint. The "request" object inside the body selects
        // the operation.
        retrofit2.Call<GyroResponse> caller = api.identityApi(totalObj);

        // Retrofit on Android delivers these callbacks on the main thread, so saveBookedClasses
        // may update views directly.
        caller.enqueue(new retrofit2.Callback<GyroResponse>(){

            @Override
            public void onResponse(retrofit2.Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {

                // body() is null for a non-2xx HTTP status or an empty body. In that case nothing
                // is shown and nothing is saved.
                GyroResponse gyroResponse = response.body();

                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();
                    if (result != Results.OK) {
                        Utility.getErrMessage(result, null);
                        // Only the not-logged-in error gives the user feedback. Every other non-OK
                        // result ends silently.
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(GymClassActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        saveBookedClasses();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GyroResponse> call, Throwable t) {
                // A network failure is only logged. The button keeps its listener, so the user can
                // tap again.
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks the table again before inserting, so a repeated success for the same class cannot add
     * a second set of sessions.
     */
    private void saveBookedClasses() {
        MyClassDataDao myClassDataDao = AppController.getInstance().getDaoSession().getMyClassDataDao();
        QueryBuilder<MyClassData> queryBuilder = myClassDataDao.queryBuilder();
        queryBuilder = queryBuilder.where(MyClassDataDao.Properties.Item_class_id.eq(strUniqueId));
        List<MyClassData> dataList = queryBuilder.list();
        if(null==dataList||dataList.size()<=0) {
            // Creates four sessions that share the class id and differ only in sub name and start
            // time. For a class named "Yoga" they read "Yoga 1/4" through "Yoga 4/4".
            for (int i = 0; i < 4; i++) {
                MyClassData myClassData = new MyClassData();
                myClassData.setItem_class_id(strUniqueId);
                myClassData.setItem_class_type(class_type);
                myClassData.setItem_coach(strCoachName);
                myClassData.setItem_coach_id(coach_id);
                myClassData.setItem_name(strName);
                myClassData.setItem_sub_name(strName + " " + (i + 1) + "/4");
                myClassData.setItem_place(strClassLocation);
                // The offset is computed in int as i times 604,800,000 ms, one week. The largest
                // value, at i = 3, is 1,814,400,000 and fits below Integer.MAX_VALUE. For example,
                // i = 2 starts at lStartTime + 1,209,600,000.
                myClassData.setItem_start_time(lStartTime + i * 1000 * 60 * 60 * 24 * 7);
                myClassData.setItem_booking_duration(class_duration);

                myClassDataDao.insertOrReplace(myClassData);
                // Marks the button as bought in the same way as the check in onCreate.
                txvBookNow.setText(R.string.already_buy);
                txvBookNow.setBackgroundResource(R.color.game_info_bar);
                txvBookNow.setOnClickListener(null);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Cancels any toast still on screen before showing the new one, so rapid calls replace the
     * message instead of queuing behind it.
     */
    private void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);

        mToast.show();
    }

}
