/*
 * Video center screen that downloads the video catalogue and its categories and shows the videos
 * in an animated list, filtered by a category picked in a RightMenuFragment. onCreate enqueues the
 * category and video requests, then adds the menu fragment. The category callback stores rows in
 * the database and has the fragment reload. The video callback stores the full list in
 * mAllVideoList and rebuilds the list view through the current filter. A filter picked before the
 * videos arrive is kept in mVideoTypeFilter and applied when they do. Back first closes the menu,
 * then leaves.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.gyroboardlib.model.VideoCenterData;
import com.zendeno.gyroboardlib.model.VideoCenterData2;
import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.zendeno.gyroboardlib.model.VideoTypeData2;
import com.zendeno.gyroboardlib.model.VideoTypeData2Dao;
import com.zendeno.gyroboardlib.model.VideoTypeDataDao;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCenterActivity extends Activity implements OnDismissCallback, RightMenuFragment.VideoTypeFilterListener {
    /**
     * These three values mean show every video; the filter starts as VIDEO_FILTER_ALLVIDEO, and
     * any other value is treated as a category id.
     */
    public static final String VIDEO_FILTER_ALLVIDEO = "VIDEO_FILTER_ALLVIDEO";
    public static final String VIDEO_FILTER_MYVIDEO = "VIDEO_FILTER_MYVIDEO";
    public static final String VIDEO_FILTER_LATESTVIDEO = "VIDEO_FILTER_LATESTVIDEO";
    /**
     * Delay in milliseconds before the first row's swing-in animation starts.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    private ListView mListView;
    private ProgressBar prbLoading;
    /**
     * Every video from the last successful list response; null until then, which onFilterChanged
     * checks before filtering.
     */
    List<VideoCenterData> mAllVideoList;
    /**
     * Subset currently handed to the adapter; it is the same list object as mAllVideoList when no
     * category is selected.
     */
    List<VideoCenterData> mShowVideoList;
    String[] videoName = {"3D暴力摩托", "3D终极狂飙4", "4D极速沙滩赛车", "3D摩托",
            "随风飞行", "AIR ATTACK HD", "三维重力迷宫", "Beach Buggy Blitz", "平衡板",
            "疯狂滑雪", "涂鸦空战", "迷宮", "益智迷宫", "纸飞机 3", "激流竞速3D",
            "极速摩托", "3D竞速球", "激流快艇2", "激流快艇", "滚球入洞",
            "七星傳說2", "弗雷德滑雪", "公路骑手", "猪猪侠百变飞车", "狂野飙车极速版",
            "TurboFly HD", "暴力摩托"};

    RightMenuFragment menuVideoTypeFilter;
    /**
     * Holds either one of the three constants or a category unique_id reported by the menu.
     */
    private String mVideoTypeFilter = VIDEO_FILTER_ALLVIDEO;
    /**
     * Supplies the session id and token sent with every request.
     */
    private SharedAccount mAccount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_center);
        mAccount = new SharedAccount();
        ((TextView) findViewById(R.id.imvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ImageView) findViewById(R.id.imvFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity registers itself as listener each time the menu opens, before any
                // row in it can be tapped.
                menuVideoTypeFilter.setVideoTypeFilterListener(VideoCenterActivity.this);
                menuVideoTypeFilter.showDialog();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        prbLoading.setVisibility(View.VISIBLE);

        // Both requests are enqueued and answered later, so menuVideoTypeFilter, assigned below,
        // is set by the time their callbacks use it.
        initGyroDataType2();
        updateVideoListToDB2();

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        menuVideoTypeFilter = new RightMenuFragment();

        // The menu goes into the ShowCalendarFragment container, which the fragment then uses as
        // its own show/hide root.
        ft.add(R.id.ShowCalendarFragment, menuVideoTypeFilter);
        ft.commit();

    }

    /**
     * Flat-request version of the category load: it sends action, session and lcid through
     * videoApi, reads the array from data, stores VideoTypeData rows and has the menu reload with
     * updateList.
     */
    public void initGyroDataType() {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject jObj = new JsonObject();
        jObj.addProperty("action", "getVideoCategoryList2");
        jObj.addProperty("session_id", mAccount.getServiceSSOId());
        jObj.addProperty("session_token", mAccount.getServiceSSOToken());
        // Locale.toString can carry more than language and country, such as a script suffix;
        // anything other than exactly zh_TW or zh_CN maps to "1033".
        String lcid = Locale.getDefault().toString();
        switch (lcid) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
                break;
        }
        jObj.addProperty("lcid", lcid);

        // enqueue returns at once; with Retrofit on Android the callback runs on the main thread,
        // which lets it touch views directly.
        api.videoApi(jObj).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                final VideoTypeDataDao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeDataDao();
                GyroResponse gyroResponse = response.body();
                // A null body, as Retrofit gives for an HTTP error status, ends the callback with
                // no change.
                if (gyroResponse != null) {
                    int mResult = gyroResponse.getResult();
                    if (mResult == Results.OK) {
                        JsonArray jaList = gyroResponse.getData().getAsJsonArray();
                        if (jaList != null) {
                            Type listType = new TypeToken<List<VideoTypeData>>() {
                            }.getType();
                            List<VideoTypeData> lstVideoCategories = new Gson().fromJson(jaList, listType);
                            for (VideoTypeData videoType : lstVideoCategories) {
                                // insertOrReplace overwrites a stored row with the same key, so
                                // repeated loads update categories instead of duplicating them.
                                videoTypeDataDao.insertOrReplace(videoType);
                            }
                            menuVideoTypeFilter.updateList();
                        }
                    } else {
                        Utility.getErrMessage(mResult, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Flat-request version of the video load, parallel to initGyroDataType: the parsed
     * VideoCenterData list becomes mAllVideoList and the view is rebuilt through the current
     * filter.
     */
    private void updateVideoListToDB() {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject jObj = new JsonObject();
        jObj.addProperty("action", "getVideoList2");
        jObj.addProperty("session_id", mAccount.getServiceSSOId());
        jObj.addProperty("session_token", mAccount.getServiceSSOToken());
        String lcid = Locale.getDefault().toString();
        switch (lcid) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
                break;
        }
        jObj.addProperty("lcid", lcid);
        api.videoApi(jObj).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int mResult = gyroResponse.getResult();
                    if (mResult == Results.OK) {
                        JsonArray jaList = gyroResponse.getData().getAsJsonArray();
                        if (jaList != null) {
                            Type listType = new TypeToken<List<VideoCenterData>>() {
                            }.getType();
                            List<VideoCenterData> lstVideoCategories = new Gson().fromJson(jaList, listType);
                            for (VideoCenterData videoCenterData : lstVideoCategories) {
                                videoCenterData.generateSubitem();
                            }

                            // mAllVideoList is replaced only after the array parses; an error or
                            // failure keeps the previous list.
                            mAllVideoList = lstVideoCategories;
                            prbLoading.setVisibility(View.GONE);
                            updateVideoListByFilter();
                        }
                    } else {
                        Utility.getErrMessage(mResult, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds the nested request {app, login, request} sent through identityApi. app identifies
     * this build, language and registered device id, login carries the session, and request asks
     * videoOnDemand for videoCategories. Results go to the VideoTypeData2 table, and the menu is
     * reloaded from it.
     */
    public void initGyroDataType2() {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", Integer.valueOf(2));
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        // The code here is built from language and country only, so a script or variant does not
        // change it: zh_CN gives "2052", while zh_HK or en_US give "1033".
        String lcid = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (lcid) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
                break;
        }
        app.addProperty("language_id", lcid);
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "videoOnDemand");
        request.addProperty("action", "videoCategories");

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject jObjAll = new JsonObject();
        jObjAll.add("app", app);
        jObjAll.add("login", login);
        jObjAll.add("request", request);

        api.identityApi(jObjAll).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                final VideoTypeData2Dao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeData2Dao();
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int mResult = gyroResponse.getResult();
                    if (mResult == Results.OK) {
                        // This envelope returns its rows under content, while the flat requests
                        // read data.
                        JsonArray jaList = gyroResponse.getContent().getAsJsonArray();
                        if (jaList != null) {
                            Type listType = new TypeToken<List<VideoTypeData2>>() {
                            }.getType();
                            List<VideoTypeData2> lstVideoCategories = new Gson().fromJson(jaList, listType);
                            for (VideoTypeData2 videoType : lstVideoCategories) {
                                videoTypeDataDao.insertOrReplace(videoType);
                            }
                            // updateList2 rereads the whole table, not just this response, so the
                            // menu shows stored and new categories together.
                            menuVideoTypeFilter.updateList2();
                        }
                    } else {
                        Utility.getErrMessage(mResult, null);

                        // Besides the generic error lookup, a not-logged-in result shows a short
                        // toast telling the user the session token is invalid.
                        if (mResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(VideoCenterActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Same envelope as initGyroDataType2 but with action videoList; each VideoCenterData2 is
     * copied into the VideoCenterData shape that the adapter and filter use.
     */
    private void updateVideoListToDB2() {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", Integer.valueOf(2));
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        String lcid = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (lcid) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
                break;
        }
        app.addProperty("language_id", lcid);
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "videoOnDemand");
        request.addProperty("action", "videoList");

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject jObjAll = new JsonObject();
        jObjAll.add("app", app);
        jObjAll.add("login", login);
        jObjAll.add("request", request);

        api.identityApi(jObjAll).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int mResult = gyroResponse.getResult();
                    if (mResult == Results.OK) {
                        JsonArray jaList = gyroResponse.getContent().getAsJsonArray();
                        if (jaList != null) {
                            Type listType = new TypeToken<List<VideoCenterData2>>() {
                            }.getType();
                            List<VideoCenterData2> lstVideoCategories1 = new Gson().fromJson(jaList, listType);
                            List<VideoCenterData> lstVideoCategories = new ArrayList<>();

                            for (VideoCenterData2 videoCenterData2 : lstVideoCategories1) {
                                VideoCenterData videoCenterData = new VideoCenterData();
                                // The item's unique_id is stored in the bundle_id field.
                                videoCenterData.setBundle_id(videoCenterData2.getUnique_id());
                                // category_id receives category_unique_id, the same kind of id the
                                // menu reports from a category's unique_id, so filtering compares
                                // like with like.
                                videoCenterData.setCategory_id(videoCenterData2.getCategory_unique_id());
                                videoCenterData.setSub_category_id(videoCenterData2.getSub_category_unique_id());
                                videoCenterData.setDescription(videoCenterData2.getItem_description());
                                // This response carries no purchase state, so every item starts as
                                // not purchased.
                                videoCenterData.setIs_purchased(false);
                                // Expects main_image to be an object holding a url string.
                                videoCenterData.setMain_image_url(videoCenterData2.getMain_image().get("url").getAsString());
                                videoCenterData.setName(videoCenterData2.getItem_name());
                                videoCenterData.setViews(videoCenterData2.getItem_view_times());
                                // Only the first video file is kept. An item with an empty
                                // video_files array gets no video url.
                                if (videoCenterData2.getVideo_files().size() > 0) {
                                    videoCenterData.setVideo_url(videoCenterData2.getVideo_files().get(0).getAsString());
                                }
                                lstVideoCategories.add(videoCenterData);
                            }

                            for (VideoCenterData videoCenterData : lstVideoCategories) {
                                // Sub-items are generated only after every field above is set.
                                videoCenterData.generateSubitem();
                            }

                            mAllVideoList = lstVideoCategories;
                            // The spinner is hidden only on a successful response with an array;
                            // errors, null bodies and failures leave it showing.
                            prbLoading.setVisibility(View.GONE);
                            updateVideoListByFilter();
                        }
                    } else {
                        Utility.getErrMessage(mResult, null);

                        if (mResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(VideoCenterActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds the adapter on each call and needs mAllVideoList loaded, which both callers ensure.
     * When the filter holds one of the three constants, as it does from its initializer, all
     * videos are shown. Otherwise only matching category ids are kept: with filter "7", a video in
     * category "7" stays and one in "3" is dropped.
     */
    private void updateVideoListByFilter() {
        if (mVideoTypeFilter == VIDEO_FILTER_ALLVIDEO || mVideoTypeFilter == VIDEO_FILTER_MYVIDEO || mVideoTypeFilter == VIDEO_FILTER_LATESTVIDEO) {
            mShowVideoList = mAllVideoList;
        } else {
            mShowVideoList = new ArrayList<>();

            for (VideoCenterData data : mAllVideoList) {
                if (data.getCategory_id().equals(mVideoTypeFilter)) {
                    mShowVideoList.add(data);
                }
            }
        }

        // The adapter receives mShowVideoList itself, which in the unfiltered case is
        // mAllVideoList.
        VideoCenterAdapter adapt = new VideoCenterAdapter(VideoCenterActivity.this, R.layout.listitem_video_center, mShowVideoList);
        final SwingBottomInAnimationAdapter mAdapter = new SwingBottomInAnimationAdapter(adapt);
        // setAbsListView gives the animation adapter the list view so it can animate rows as they
        // first appear.
        mAdapter.setAbsListView(mListView);
        mAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {
        for (final int position : reverseSortedPositions) {
        }
    }

    /**
     * Back is always consumed: if the menu was open, hideDialog starts closing it; otherwise the
     * activity finishes with RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuVideoTypeFilter.hideDialog() == false) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFilterChanged(String selectedId) {
        // The choice is stored before the null check, so a category picked before the video list
        // arrives is applied when updateVideoListToDB2's callback calls updateVideoListByFilter.
        mVideoTypeFilter = selectedId;
        if (mAllVideoList == null) {
            return;
        }
        updateVideoListByFilter();
    }
}
