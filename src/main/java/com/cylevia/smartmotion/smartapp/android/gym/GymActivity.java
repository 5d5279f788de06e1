/*
 * Shows one of two sports centres as side-by-side pages: a news list, a coaches list and a
 * contact-details panel, each set to the screen's width. onCreate reads which centre (mIndex) and
 * which starting page (mTab) to show from the launching intent, fills the contact fields for that
 * centre, and links the content pager to a tab strip so a finished scroll on either moves the
 * other. News rows are built locally and bound at once. Coach rows come later from an asynchronous
 * server request: the response is parsed, given images by position, saved to the local database
 * and then bound. Tapping a coach opens GymCoachActivity with that coach's name and introduction.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.CoachesData;
import com.zendeno.gyroboardlib.model.CoachesDataDao;
import com.zendeno.gyroboardlib.model.GymData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.NewsData;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.base.NewsRecordsAdapter;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class GymActivity extends AppCompatActivity {
    /**
     * Callers put a Bundle under BUNDLE_ID, and TAG_INDEX and TAG_TAB are keys inside that Bundle;
     * a missing key or Bundle leaves the matching field at 0.
     */
    public static final String BUNDLE_ID = "BUNDLE_ID";
    public static final String TAG_INDEX = "TAG_INDEX";
    public static final String TAG_TAB = "TAG_TAB";
    /**
     * Replaced by a fresh SharedAccount in onCreate; initCoaches reads the session id and token
     * from it for the login part of the request.
     */
    public SharedAccount mAccount = null;

    private CustomHorizontalScrollView customHorizontalScrollView;
    private CustomHorizontalScrollView hsvTab;
    private RelativeLayout rllInfo;
    private TextView txtLabel;
    private TextView imvCancel;

    /**
     * Both lists sit inside the content pager, each forced to one screen width in onCreate.
     */
    private ListView mNewsListView, mCoachesListView;
    private NewsRecordsAdapter adaptNews;
    private CoachesRecordsAdapter adaptCoaches;
    List<NewsData> mShowNewsList;
    /**
     * Stays null until a successful coach response arrives; the item click handler indexes it by
     * row position, which works because rows only exist once updateCoachesListByFilter has bound
     * this list.
     */
    List<CoachesData> mShowCoachesList;
    /**
     * Delay before the first row's swing-in animation starts, shared by the news and coach lists.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    public static final int Action_Endurance = 501;
    private int mIndex = 0, mTab = 0;
    /**
     * Coach image resources handed out by list position in initCoaches, so the i-th coach from the
     * server gets the i-th image.
     */
    int[] drawables = new int[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the activity enters with a fade instead of the default
        // window animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym);

        // Without this Bundle, mIndex and mTab keep 0: the first centre, opened on page 0.
        Bundle bExtras = getIntent().getBundleExtra(BUNDLE_ID);
        if (bExtras != null) {
            mIndex = bExtras.getInt(TAG_INDEX);
            mTab = bExtras.getInt(TAG_TAB);
        }

        drawables[0] = R.drawable.coach_img01;
        drawables[1] = R.drawable.coach_img02;
        drawables[2] = R.drawable.coach_img03;
        drawables[3] = R.drawable.coach_img04;
        drawables[4] = R.drawable.coach_img05;
        drawables[5] = R.drawable.coach_img06;

        // Screen width in pixels of the default display; every page and tab width below is derived
        // from it.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        mAccount = new SharedAccount();

        txtLabel = findViewById(R.id.txtLabel);
        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout lnlTopTab = findViewById(R.id.lnlTopTab);
        ViewGroup.LayoutParams lnlTopTabParams = lnlTopTab.getLayoutParams();
        // The tab strip is five thirds of the screen wide, e.g. 1080 px gives 1800 px; at the tab
        // pager's page width of width/3 (360 px) that is five tab widths.
        lnlTopTabParams.width = width*5/3;
        lnlTopTab.setLayoutParams(lnlTopTabParams);

        customHorizontalScrollView = findViewById(R.id.customHorizontalScrollView);
        // The two listeners mirror each other: when the content pager stops, the tab strip scrolls
        // to the same page, and vice versa, so the highlighted tab follows the visible page.
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentX) {
                hsvTab.scollToPage(currentX);
            }
        }, width, 1);

        // hsvTab is only assigned here, after the first listener refers to it; that works because
        // the listener runs on a later scroll, not during setup.
        hsvTab = findViewById(R.id.hsvTab);
        hsvTab.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentX) {
                customHorizontalScrollView.scollToPage(currentX);
            }
        }, width/3, 4);

        // Jumping to the starting page is posted 250 ms later on the main thread rather than done
        // here, when the views have not yet been measured.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                customHorizontalScrollView.initPage(mTab);
            }
        }, 250);

        mNewsListView = findViewById(R.id.activity_news_listview);
        // Each page is exactly one screen wide, matching the content pager's page width, so one
        // page fills the view at a time.
        ViewGroup.LayoutParams NewslistViewParams = mNewsListView.getLayoutParams();
        NewslistViewParams.width = width;
        mNewsListView.setLayoutParams(NewslistViewParams);

        mCoachesListView = findViewById(R.id.activity_coaches_listview);
        ViewGroup.LayoutParams CoalistViewParams = mCoachesListView.getLayoutParams();
        CoalistViewParams.width = width;
        mCoachesListView.setLayoutParams(CoalistViewParams);
        // The row position maps straight to mShowCoachesList; name and introduction travel in a
        // Bundle under BUNDLE_GAME_INFO, and CLEAR_TOP with SINGLE_TOP reuses a GymCoachActivity
        // already on the task stack instead of stacking another.
        mCoachesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent2GameInfo = new Intent(GymActivity.this, GymCoachActivity.class);
                Bundle bExtras = new Bundle();
                bExtras.putString("TAG_GAME_COMPANY", mShowCoachesList.get(position).getDisplay_name());
                bExtras.putString("TAG_GAME_INFO_INTRO", mShowCoachesList.get(position).getSelf_introduction());
                intent2GameInfo.putExtra("BUNDLE_GAME_INFO", bExtras);
                intent2GameInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2GameInfo);
            }
        });

        rllInfo = findViewById(R.id.rllInfo);
        ViewGroup.LayoutParams llInfoParams = rllInfo.getLayoutParams();
        llInfoParams.width = width;
        rllInfo.setLayoutParams(llInfoParams);

        TextView txvLocation = findViewById(R.id.txvLocation);
        TextView txvPhone = findViewById(R.id.txvPhone);
        TextView txvFax = findViewById(R.id.txvFax);
        TextView txvEmail = findViewById(R.id.txvEmail);
        TextView txvFloor = findViewById(R.id.txvFloor);
        TextView txvBusinessHour = findViewById(R.id.txvBusinessHour);
        // An mIndex of 0 selects the first centre's details; any other value, not just 1, selects
        // the second.
        if (mIndex == 0) {
            txvLocation.setText(R.string.address_1);
            txvPhone.setText("02 5550 0100");
            txvFax.setText("02 5550 0101");
            txvEmail.setText("service@sportscenter-a.example");
            txvFloor.setText(R.string.address_intro_1);
            txvBusinessHour.setText(R.string.address_time_1);
            txtLabel.setText("大同運動中心");
        } else {
            txvLocation.setText(R.string.address_2);
            txvPhone.setText("02-55500200");
            txvFax.setText("02-55500201");
            txvEmail.setText("service@sportscenter-b.example");
            txvFloor.setText(R.string.address_intro_2);
            txvBusinessHour.setText(R.string.address_time_2);
            txtLabel.setText("內湖運動中心");
        }

        // News is filled before updateNewsListByFilter binds it; initCoaches only starts a network
        // call, so the coach list is bound later, from its callback.
        fakeNews();

        initCoaches();

        updateNewsListByFilter();

    }

    /**
     * Replaces mShowNewsList with two fixed entries whose title and type come from string
     * resources; updateNewsListByFilter must run afterwards to show them.
     */
    private void fakeNews() {
        mShowNewsList = new ArrayList<NewsData>();
        NewsData news1 = new NewsData();
        news1.setItem_datetime("2019-05-08 09:05:04");
        news1.setItem_title(getString(R.string.news_1));
        news1.setItem_type(getString(R.string.news_type_1));
        mShowNewsList.add(news1);

        NewsData news2 = new NewsData();
        news2.setItem_datetime("2019-05-05 09:11:14");
        news2.setItem_title(getString(R.string.news_2));
        news2.setItem_type(getString(R.string.news_type_2));
        mShowNewsList.add(news2);
    }

    /**
     * Builds a JSON post with three parts, app identity, login session and a gymCoachList request
     * for the gym whose id comes from the first stored GymData row, then sends it asynchronously;
     * Retrofit runs the callback on the main thread, so it can touch views directly.
     */
    public void initCoaches() {
        List<GymData> gymData = AppController.getInstance().getDaoSession().getGymDataDao().loadAll();
        GymData unique_gym_data = gymData.get(0);
        String unique_gym_id = unique_gym_data.getUnique_id(); 
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject jsonApp = new JsonObject();
        jsonApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsonApp.addProperty("platform_type", 2);
        jsonApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonApp.addProperty("version_code", AppController.getInstance().getVersionCode());
        String default_language_id;
        // The key joins language and country, e.g. "zh_TW"; a locale matching neither Chinese
        // case, including plain "zh" with another country, gets the default id.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                default_language_id = "1028";
                break;
            case "zh_CN":
                default_language_id = "2052";
                break;
            default:
                default_language_id = "1033";
                break;
        }
        jsonApp.addProperty("language_id", default_language_id);

        // The device id saved under KEY_REGIST_UNIQUE_ID goes with the app identity.
        String uniqueId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        jsonApp.addProperty("unique_id", uniqueId);

        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("category", "gym");
        jsonRequest.addProperty("action", "gymCoachList");
        JsonObject jsonContent = new JsonObject();
        jsonContent.addProperty("gym_unique_id", unique_gym_id);
        jsonRequest.add("content", jsonContent);

        JsonObject jsonLogin = new JsonObject();
        jsonLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsonLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject postData = new JsonObject();
        postData.add("app", jsonApp);
        postData.add("login", jsonLogin);
        postData.add("request", jsonRequest);

        gyroApi.identityApi(postData).enqueue(new retrofit2.Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A missing body, as with a failed HTTP status, ends the callback silently and
                // leaves the coach list unbound.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse == null)
                    return;
                int result = gyroResponse.getResult();
                if (result == Results.OK) {
                    // An empty array skips binding, so the coach page keeps whatever it showed
                    // before.
                    JsonArray contentPassword = gyroResponse.getContent().getAsJsonArray();
                    if (contentPassword != null && contentPassword.size() > 0) {
                        CoachesDataDao coachesDataDao = AppController.getInstance().getDaoSession().getCoachesDataDao();
                        // A TypeToken subclass is needed because List<CoachesData> loses its
                        // element type at runtime and Gson would otherwise build untyped maps.
                        Type listType = new TypeToken<List<CoachesData>>(){}.getType();
                        mShowCoachesList = new Gson().fromJson(contentPassword, listType);
                        for (int i = 0; i < mShowCoachesList.size(); i++) {
                            CoachesData coachesData = mShowCoachesList.get(i);
                            // The image is set before the row is stored, so the saved coach keeps
                            // its picture. Coaches past the end of drawables get no image.
                            if (i < drawables.length) {
                                coachesData.setResourse_id(drawables[i]);
                            }
                            mShowCoachesList.set(i, coachesData);
                            // Each coach is written to the local coach table with
                            // insert-or-replace, so a coach already stored there is overwritten
                            // rather than duplicated.
                            coachesDataDao.insertOrReplace(coachesData);
                        }
                        // Binding happens once, after every coach has its image and is saved.
                        updateCoachesListByFilter();
                    }   
                } else {
                    Utility.getErrMessage(result, null);
                    // Only the not-logged-in result shows a toast; other error codes give the user
                    // no message.
                    switch (result) {
                        case Results.Error_UserNotLoggedIn:
                            Toast.makeText(GymActivity.this, GymActivity.this.getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A network failure is only logged; the coach list stays unbound.
                t.printStackTrace();
            }
        });
    }

    private void fakeCoaches() {
        mShowCoachesList = new ArrayList<CoachesData>();
        CoachesData coach1 = new CoachesData();
        coach1.setUnique_id("001");
        coach1.setDisplay_name("Alex Park");
        coach1.setSkill(getString(R.string.trx_free_sparring));
        coach1.setResourse_id(R.drawable.coach_img01);
        mShowCoachesList.add(coach1);

        CoachesData coach2 = new CoachesData();
        coach2.setUnique_id("002");
        coach2.setDisplay_name("Beth Lane");
        coach2.setSkill(getString(R.string.yoga));
        coach2.setResourse_id(R.drawable.coach_img02);
        mShowCoachesList.add(coach2);

        CoachesData coach3 = new CoachesData();
        coach3.setUnique_id("003");
        coach3.setDisplay_name("Mark D.");
        coach3.setSkill(getString(R.string.weight_training));
        coach3.setResourse_id(R.drawable.coach_img03);
        mShowCoachesList.add(coach3);

        CoachesData coach4 = new CoachesData();
        coach4.setUnique_id("004");
        coach4.setDisplay_name("Nora Wells");
        coach4.setSkill(getString(R.string.cardio_boxing));
        coach4.setResourse_id(R.drawable.coach_img04);
        mShowCoachesList.add(coach4);

        CoachesData coach5 = new CoachesData();
        coach5.setUnique_id("005");
        coach5.setDisplay_name("Rita Moss");
        coach5.setSkill(getString(R.string.gycw));
        coach5.setResourse_id(R.drawable.coach_img05);
        mShowCoachesList.add(coach5);

        CoachesData coach6 = new CoachesData();
        coach6.setUnique_id("006");
        coach6.setDisplay_name("Sam Holt");
        coach6.setSkill(getString(R.string.gymnastics_yoga));
        coach6.setResourse_id(R.drawable.coach_img06);
        mShowCoachesList.add(coach6);
    }

    /**
     * Creates a new adapter each time and wraps it in a swing-in animation; setAbsListView must
     * come before setAdapter so the animator knows which list it animates.
     */
    private void updateNewsListByFilter() {
        adaptNews = new NewsRecordsAdapter(this, R.layout.news_layout, mShowNewsList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adaptNews);
        swingBottomInAnimationAdapter.setAbsListView(mNewsListView);
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mNewsListView.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();
    }

    private void updateCoachesListByFilter() {
        // Coach rows use the same row layout as news rows, through CoachesRecordsAdapter.
        adaptCoaches = new CoachesRecordsAdapter(this, R.layout.news_layout, mShowCoachesList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adaptCoaches);
        swingBottomInAnimationAdapter.setAbsListView(mCoachesListView);
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mCoachesListView.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
