/*
 * Shows a list of games fetched from a remote service and lets the user narrow it by category
 * through a right-side menu fragment. onCreate enqueues two asynchronous Retrofit requests: one
 * stores game categories in the local database and refreshes the menu, and the other converts the
 * returned games into GameCenterData and keeps them in mAllGameList. updateGameListByFilter then
 * builds mShowGameList from mAllGameList and mGameTypeFilter and installs a fresh animated
 * adapter. The menu reports a chosen category back through onFilterChanged, which reruns the same
 * filter step. Both response callbacks use menuGameTypeFilter, which is assigned at the end of
 * onCreate, so they rely on responses being delivered only after onCreate returns.
 */
package com.cylevia.smartmotion.smartapp.android.gamecenter;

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
import com.zendeno.gyroboardlib.model.GameCenterData;
import com.zendeno.gyroboardlib.model.GameCenterData2;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.zendeno.gyroboardlib.model.GameTypeData2Dao;
import com.zendeno.gyroboardlib.model.GameTypeDataDao;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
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

/**
 * Acts as the dismiss callback for list animations and as the category listener that the right
 * menu fragment notifies.
 */
public class GameCenterActivity extends Activity implements OnDismissCallback,
        RightMenuFragment.GameTypeFilterListener {

    /**
     * Start delay, in milliseconds, passed to the swing-in list animation each time a new adapter
     * is installed.
     */
    private final static int INITIAL_DELAY_MILLIS = 300;
    private ListView mListView;
    private ProgressBar prbLoading;
    /**
     * The three built-in filter ids equal the ids seeded into the category tables, and choosing
     * any of them shows the whole list rather than filtering by category.
     */
    public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
    public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";
    public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    /**
     * Every game from the latest successful list response; stays null until one arrives, and
     * updateGameListByFilter does nothing while it is null.
     */
    List<GameCenterData> mAllGameList;
    /**
     * Either the same list object as mAllGameList, for a built-in filter, or a new list holding
     * only the matching items.
     */
    List<GameCenterData> mShowGameList;
    RightMenuFragment menuGameTypeFilter;
    String[] gameName = new String[]{"3D暴力摩托", "3D终极狂飙4", "4D极速沙滩赛车", "3D摩托",
            "随风飞行", "AIR ATTACK HD", "三维重力迷宫", "Beach Buggy Blitz",
            "平衡板", "疯狂滑雪", "涂鸦空战", "迷宮", "益智迷宫", "纸飞机 3",
            "激流竞速3D", "极速摩托", "3D竞速球", "激流快艇2", "激流快艇", "滚球入洞",
            "七星傳說2", "弗雷德滑雪", "公路骑手", "猪猪侠百变飞车", "狂野飙车极速版", "TurboFly HD",
            "暴力摩托"};
    /**
     * Starts as the show-everything filter, so the first list that arrives is shown unfiltered.
     */
    private String mGameTypeFilter = GAME_FILTER_ALLGAME;
    /**
     * Supplies the session id and token placed in every request, so it is created before any
     * request is built.
     */
    private SharedAccount mAccount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);

        mAccount = new SharedAccount();
        TextView btnCancel = (TextView) findViewById(R.id.imvCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView btnFilter = (ImageView) findViewById(R.id.imvFilter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set again on each click, just before the dialog opens, so the
                // fragment always calls back into this activity.
                menuGameTypeFilter.setGameTypeFilterListener(GameCenterActivity.this);
                menuGameTypeFilter.showDialog();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // The spinner stays visible until a successful game list response hides it; a null body,
        // an error code or a network failure leaves it showing.
        prbLoading.setVisibility(View.VISIBLE);

        // Categories and games are requested in parallel, and their responses may arrive in either
        // order.
        initGyroDataType2();

        updateGameListToDB2();

        //建立右側選單 Fragment
        FragmentTransaction transactionRight = getFragmentManager().beginTransaction();
        // The fragment is created only after both requests are enqueued, while their callbacks
        // call updateList2 on it.
        menuGameTypeFilter = new RightMenuFragment();
        transactionRight.add(R.id.ShowCalendarFragment, menuGameTypeFilter);

        //根據上述transaction進行commit提交
        transactionRight.commit();

    }

    /**
     * Seeds the three built-in categories when the GameTypeData table is empty, then asks for
     * "getGameCategoryList" with a flat request. It stores each returned category and refreshes
     * the menu through updateList.
     */
    public void initGyroDataType() {
        final GameTypeDataDao gameTypeDataDao = AppController.getInstance().getDaoSession().getGameTypeDataDao();
        // Seeding happens only on an empty table, so the built-in rows are not rewritten later; a
        // server row with the same id replaces a seeded row through insertOrReplace.
        if (gameTypeDataDao.loadAll().size() == 0) {
            GameTypeData item = new GameTypeData();
            item.setId("GAME_FILTER_MYGAME2");
            item.setName(getString(R.string.game_type_01));
            gameTypeDataDao.insertOrReplace(item);

            item = new GameTypeData();
            item.setId("GAME_FILTER_ALLGAME2");
            item.setName(getString(R.string.game_type_02));
            gameTypeDataDao.insertOrReplace(item);

            item = new GameTypeData();
            item.setId("GAME_FILTER_LATESTGAME2");
            item.setName(getString(R.string.game_type_03));
            gameTypeDataDao.insertOrReplace(item);
        }

        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject request = new JsonObject();
        request.addProperty("action", "getGameCategoryList");
        request.addProperty("session_id", mAccount.getServiceSSOId());
        request.addProperty("session_token", mAccount.getServiceSSOToken());
        String lcid;
        // Locale.toString gives values such as "zh_TW". Only the exact strings "zh_TW" and "zh_CN"
        // pick "1028" and "2052", and anything else, including a string carrying a script suffix
        // such as "zh_TW_#Hant", falls to "1033".
        switch (Locale.getDefault().toString()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            case "en_US":
            default:
                lcid = "1033";
                break;
        }
        request.addProperty("lcid", lcid);
        Call<GyroResponse> call = service.gameApi(request);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse result = response.body();
                // A response with no body, for example a non-2xx HTTP reply, is dropped without
                // any message.
                if (result != null) {
                    int err = result.getResult();
                    // A non-OK result code is passed to Utility.getErrMessage and the method
                    // returns before the database is touched.
                    if (err != Results.OK) {
                        Utility.getErrMessage(err, null);
                        return;
                    }

                    // Gson's getAsJsonArray throws when the data element is not a JSON array, so
                    // the response must carry a list here.
                    JsonArray dataArray = result.getData().getAsJsonArray();
                    if (dataArray != null) {
                        Type listType = new TypeToken<List<GameTypeData>>() {
                        }.getType();
                        List<GameTypeData> items = new Gson().fromJson(dataArray, listType);
                        for (GameTypeData item : items) {
                            gameTypeDataDao.insertOrReplace(item);
                        }
                        // Asks the menu to refresh after the new categories are stored.
                        menuGameTypeFilter.updateList();
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Network failures are only logged, and the user sees nothing.
                t.printStackTrace();
            }
        });

    }

    /**
     * Requests "getGameList" in the flat format and reads each entry straight into GameCenterData.
     * It prepares sub-items, replaces mAllGameList, hides the spinner and reapplies the current
     * filter.
     */
    private void updateGameListToDB() {
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject request = new JsonObject();
        request.addProperty("action", "getGameList");
        request.addProperty("session_id", mAccount.getServiceSSOId());
        request.addProperty("session_token", mAccount.getServiceSSOToken());
        String lcid;
        switch (Locale.getDefault().toString()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            case "en_US":
            default:
                lcid = "1033";
                break;
        }
        request.addProperty("lcid", lcid);
        Call<GyroResponse> call = service.gameApi(request);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse result = response.body();
                if (result != null) {
                    int err = result.getResult();
                    if (err != Results.OK) {
                        Utility.getErrMessage(err, null);
                        return;
                    }

                    JsonArray dataArray = result.getData().getAsJsonArray();
                    if (dataArray != null) {
                        Type listType = new TypeToken<List<GameCenterData>>() {
                        }.getType();
                        List<GameCenterData> items = new Gson().fromJson(dataArray, listType);
                        for (GameCenterData item : items) {
                            item.generateSubitem();
                        }
                        mAllGameList = items;
                        prbLoading.setVisibility(View.GONE);
                        updateGameListByFilter();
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
     * Does the same seeding as initGyroDataType but for the GameTypeData2 table, keyed by
     * unique_id. It sends a nested app/login/request envelope to identityApi, reads categories
     * from the content field and refreshes the menu through updateList2.
     */
    public void initGyroDataType2() {
        final GameTypeData2Dao gameTypeDataDao = AppController.getInstance().getDaoSession().getGameTypeData2Dao();
        if (gameTypeDataDao.loadAll().size() == 0) {
            GameTypeData2 item = new GameTypeData2();
            item.setUnique_id("GAME_FILTER_MYGAME2");
            item.setItem_name(getString(R.string.game_type_01));
            gameTypeDataDao.insertOrReplace(item);

            item = new GameTypeData2();
            item.setUnique_id("GAME_FILTER_ALLGAME2");
            item.setItem_name(getString(R.string.game_type_02));
            gameTypeDataDao.insertOrReplace(item);

            item = new GameTypeData2();
            item.setUnique_id("GAME_FILTER_LATESTGAME2");
            item.setItem_name(getString(R.string.game_type_03));
            gameTypeDataDao.insertOrReplace(item);
        }

        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String lcid;
        // Builds the key from language and country, so a script or variant in the locale does not
        // change it: language "zh" with country "TW" gives "zh_TW" and therefore "1028". An empty
        // country gives "zh_", which falls to "1033".
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            case "en_US":
            default:
                lcid = "1033";
                break;
        }
        app.addProperty("language_id", lcid);
        // Sends the id saved in preferences under KEY_REGIST_UNIQUE_ID together with the app's
        // bundle id, version and language.
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "entertainment");
        request.addProperty("action", "gameCategories");

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        // The server expects three sections, app, login and request, and the action name lives
        // inside request.
        JsonObject gyroRequest = new JsonObject();
        gyroRequest.add("app", app);
        gyroRequest.add("login", login);
        gyroRequest.add("request", request);

        Call<GyroResponse> call = service.identityApi(gyroRequest);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse result = response.body();
                if (result != null) {
                    int err = result.getResult();
                    if (err != Results.OK) {
                        Utility.getErrMessage(err, null);
                        // Beyond the shared error handling, an expired or invalid login also shows
                        // a short toast telling the user the token is no longer valid.
                        if (err == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(GameCenterActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // The envelope API returns its payload in content, not data as in the flat
                    // API.
                    JsonArray dataArray = result.getContent().getAsJsonArray();
                    if (dataArray != null) {
                        Type listType = new TypeToken<List<GameTypeData2>>() {
                        }.getType();
                        List<GameTypeData2> items = new Gson().fromJson(dataArray, listType);
                        for (GameTypeData2 item : items) {
                            gameTypeDataDao.insertOrReplace(item);
                        }
                        // Uses updateList2, the refresh that matches the GameTypeData2 table
                        // written just above.
                        menuGameTypeFilter.updateList2();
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
     * Fetches the "gameList" action through the envelope API and copies each GameCenterData2 into
     * a GameCenterData. This lets the adapter and the filter keep working on the single
     * GameCenterData type.
     */
    private void updateGameListToDB2() {
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String lcid;
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            case "en_US":
            default:
                lcid = "1033";
                break;
        }
        app.addProperty("language_id", lcid);
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "entertainment");
        request.addProperty("action", "gameList");

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject gyroRequest = new JsonObject();
        gyroRequest.add("app", app);
        gyroRequest.add("login", login);
        gyroRequest.add("request", request);

        Call<GyroResponse> call = service.identityApi(gyroRequest);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse result = response.body();
                if (result != null) {
                    int err = result.getResult();
                    if (err != Results.OK) {
                        Utility.getErrMessage(err, null);
                        if (err == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(GameCenterActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    JsonArray dataArray = result.getContent().getAsJsonArray();
                    if (dataArray != null) {
                        Type listType = new TypeToken<List<GameCenterData2>>() {
                        }.getType();
                        List<GameCenterData2> items = new Gson().fromJson(dataArray, listType);
                        List<GameCenterData> newItems = new ArrayList<>();

                        for (GameCenterData2 item : items) {
                            GameCenterData newItem = new GameCenterData();

                            newItem.setBundle_id(item.getItem_bundle_id());
                            // The copied category id is the value updateGameListByFilter compares
                            // with mGameTypeFilter, so it must use the same ids as the menu's
                            // categories.
                            newItem.setCategory_id(item.getCategory_unique_id());
                            newItem.setDownloads(item.getItem_download_times());
                            newItem.setFilesize(item.getItem_file_size());
                            newItem.setDescription(item.getItem_description());
                            // The response fields are not mapped to a purchase flag, so every game
                            // is marked as not purchased.
                            newItem.setIs_purchased(false);
                            // The image URL is read from the "url" member of the main_image JSON
                            // object.
                            newItem.setMain_image_url(item.getMain_image().get("url").getAsString());
                            newItem.setName(item.getItem_name());
                            newItem.setRating(item.getItem_rating());

                            newItems.add(newItem);
                        }

                        // Sub-items are prepared for every item before the list is handed to the
                        // adapter.
                        for (GameCenterData item : newItems) {
                            item.generateSubitem();
                        }
                        // The whole list is replaced instead of merged. The filter is then
                        // reapplied with the current mGameTypeFilter, so a category picked before
                        // the list arrived still takes effect.
                        mAllGameList = newItems;
                        prbLoading.setVisibility(View.GONE);
                        updateGameListByFilter();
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
     * Filters mAllGameList by mGameTypeFilter and installs a brand-new adapter on every call, so
     * the swing-in animation replays after each filter change or reload.
     */
    private void updateGameListByFilter() {
        // A filter chosen before any list has loaded is only stored here and is applied when the
        // list response calls this method.
        if (mAllGameList == null) {
            return;
        }
        if (mGameTypeFilter.equals(GAME_FILTER_ALLGAME) || mGameTypeFilter.equals(GAME_FILTER_MYGAME)
                || mGameTypeFilter.equals(GAME_FILTER_LATESTGAME)) {
            mShowGameList = mAllGameList;
        } else {
            mShowGameList = new ArrayList<GameCenterData>();
            for (GameCenterData item : mAllGameList) {
                if (item.getCategory_id().equals(mGameTypeFilter)) {
                    mShowGameList.add(item);
                }
            }
        }

        GameCenterAdapter adapter = new GameCenterAdapter(this, R.layout.listitem_game_center,
                mShowGameList);
        SwingBottomInAnimationAdapter lv_animAdapter = new SwingBottomInAnimationAdapter(adapter);
        // The animation adapter must be tied to the list view before it can run its item
        // animations.
        lv_animAdapter.setAbsListView(mListView);
        lv_animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(lv_animAdapter);
        lv_animAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {

        }
    }

    //判斷使用者按下的是否為「返回鍵」
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. If hideDialog returns true, the key only closes the
        // menu; otherwise the activity finishes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!menuGameTypeFilter.hideDialog()) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return (true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFilterChanged(String gameTypeName) {
        mGameTypeFilter = gameTypeName;
        updateGameListByFilter();
    }
}
