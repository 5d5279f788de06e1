/*
 * Lets the user pick an earlier detection date and hands it back to the activity that started this
 * one. onCreate reads an optional bundle holding a preselected index, the time of the detection
 * already shown and a report type, and uses the type to send one of two Retrofit requests. Each
 * response callback builds mAllGameList, leaving out the entry whose parsed time equals that
 * detection time, and updateGameListByFilter binds it to a DetectionDateAdapter. Selection lives
 * in the flags of the shared DetectionDate objects. The cancel view and the back button both read
 * the adapter's selected index and finish with RESULT_OK and a bundle carrying that index plus the
 * chosen date and id.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetectionDateListActivity extends Activity implements OnDismissCallback {
    /**
     * Key of the bundle extra that carries the inputs when the activity starts and the selection
     * when it finishes.
     */
    public static final String BUNDLE_RECORD = "BUNDLE_RECORD";
    public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";
    public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
    public static final String TAG_RECORD_TYPE = "TAG_RECORD_TYPE";
    public static final String TAG_RECORD_DURATION = "TAG_RECORD_DURATION";
    public static final String TAG_RECORD_LAST_DATE_DURATION = "TAG_RECORD_LAST_DATE_DURATION";
    public static final int REPORT_TYPE_COMPREHENSIVE = 0x0;//全产品报告
    public static final int REPORT_TYPE_CHARDER = 0x1;//查德
    /**
     * Rebuilt by each successful list response. The adapter receives this same list, so adapter
     * positions are indices into it.
     */
    List<DetectionDate> mAllGameList;
    List<DetectionDate> mShowGameList;
    DetectionDateAdapter adapt;
    private ListView mListView;
    private ProgressBar prbLoading;
    private static final int INITIAL_DELAY_MILLIS = 300;
    /**
     * Date-only pattern used to parse the provider list's dates. It parses in the default time
     * zone, so "2019-09-01" becomes local midnight of that day in epoch milliseconds.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private SharedAccount mAccount = null;
    /**
     * Full timestamp pattern used to parse the entries of the second list type, which arrive as
     * plain strings.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Preselected index from the caller. It stays -1 only when no bundle was passed; a bundle
     * without the key gives 0.
     */
    private int mSelected = -1;
    /**
     * Epoch milliseconds of the detection already shown, compared with each parsed date for exact
     * equality. It defaults to 0, which also matches any entry whose date failed to parse.
     */
    private long mLastDetecionTime = 0;
    private int mReportType = REPORT_TYPE_COMPREHENSIVE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_date_list);
        mAccount = new SharedAccount();
        TextView imv = (TextView) findViewById(R.id.imvCancel);
        // In the incoming bundle TAG_RECORD_TYPE holds the report type, while in the result bundle
        // the same key holds the selected index.
        Bundle b = getIntent().getBundleExtra(BUNDLE_RECORD);
        if (b != null) {
            mSelected = b.getInt(TAG_RECORD_DURATION);
            mLastDetecionTime = b.getLong(TAG_RECORD_LAST_DATE_DURATION);
            mReportType = b.getInt(TAG_RECORD_TYPE);
        }
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapt is still null until a response has produced a non-empty list, and then the
                // result carries -1.
                mSelected = adapt != null ? adapt.getSelectedItem() : -1;
                Bundle b = new Bundle();
                b.putInt(TAG_RECORD_TYPE, mSelected);
                if (mSelected != -1) {
                    // The index is valid for mAllGameList because the adapter was built on this
                    // list. id stays null for entries from the timestamp list, which carries no
                    // ids.
                    b.putString("TAG_COMPARE_DATETAG_COMPARE_DATE", mAllGameList.get(mSelected).date);
                    b.putString("TAG_COMPARE_DATETAG_COMPARE_ID", mAllGameList.get(mSelected).id);
                }
                // Reusing the starting intent sends back its original extras too, with
                // BUNDLE_RECORD replaced by the result bundle.
                Intent data = getIntent();
                data.putExtra(BUNDLE_RECORD, b);
                // RESULT_OK is sent even with no selection, so the caller must
                // check for index -1.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // The list is filled by the network callbacks, and this progress bar stays hidden
        // throughout.
        prbLoading.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetectionDate g = mAllGameList.get(position);
            }
        });
        // Only REPORT_TYPE_CHARDER selects the timestamp list. Every other value, including the 0
        // a missing key gives, loads the provider result list.
        if (mReportType == REPORT_TYPE_CHARDER) {
            initReportDataCharderList();
        } else {
            initReportDataProviderList();
        }
    }

    private void updateGameListByFilter() {
        // Both fields point to one list, so no filter is applied. A new adapter is built on each
        // call, and earlier selections survive only through the isSelected flags on the objects.
        mShowGameList = mAllGameList;

        adapt = new DetectionDateAdapter(DetectionDateListActivity.this, R.layout.listitem_game_center, mShowGameList);

        mListView.setAdapter(adapt);
        adapt.notifyDataSetChanged();
    }


    private void fakeData() {
        mAllGameList = new ArrayList<>();
        DetectionDate de1 = new DetectionDate();
        de1.date = "2019-09-01";
        if (mSelected == 0) {
            de1.isSelected = true;
        }
        mAllGameList.add(de1);

        DetectionDate de2 = new DetectionDate();
        de2.date = "2019-09-02";
        if (mSelected == 1) {
            de2.isSelected = true;
        }
        mAllGameList.add(de2);

        DetectionDate de3 = new DetectionDate();
        de3.date = "2019-09-03";
        if (mSelected == 2) {
            de3.isSelected = true;
        }
        mAllGameList.add(de3);

        DetectionDate de4 = new DetectionDate();
        de4.date = "2019-09-04";
        if (mSelected == 3) {
            de4.isSelected = true;
        }
        mAllGameList.add(de4);

        DetectionDate de5 = new DetectionDate();
        de5.date = "2019-09-05";
        if (mSelected == 4) {
            de5.isSelected = true;
        }
        mAllGameList.add(de5);

        DetectionDate de6 = new DetectionDate();
        de6.date = "2019-09-06";
        if (mSelected == 5) {
            de6.isSelected = true;
        }
        mAllGameList.add(de6);

        updateGameListByFilter();
    }

    public void initReportDataProviderList() {
        // The request body nests three objects under the root: app describes the client and
        // locale, login carries the stored session id and token, and request names the category
        // and action.
        GyroApi aocApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String language = "";
        // Language and country are joined, e.g. "en_US", and that value falls to the default
        // branch.
        final String currentLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // Language and country must match, a script ignored. Any other locale falls back to
        // 1033.
        switch (currentLanguage) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
                break;
        }
        app.addProperty("language_id", language);
        // Device or registration id read from stored preferences, sent in every request body built
        // here.
        app.addProperty("unique_id", Prefs.getPreference(DetectionDateListActivity.this, "KEY_REGIST_UNIQUE_ID"));
        JsonObject request = new JsonObject();
        request.addProperty("category", "smartPhysicalInspection");
        request.addProperty("action", "resultList");
        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());
        JsonObject root = new JsonObject();
        root.add("app", app);
        root.add("login", login);
        root.add("request", request);

        // enqueue returns at once, and the list appears only when onResponse runs.
        aocApi.identityApi(root).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP response, and in that case
                // nothing is shown.
                if (gyroResponse != null) {

                    int result = gyroResponse.getResult();
                    JsonArray dataList;
                    if (result == Results.OK) {
                        dataList = gyroResponse.getContent().getAsJsonArray();
                        // An empty array leaves mAllGameList and the adapter as they were, so the
                        // list stays empty on first load.
                        if (dataList != null && dataList.size() > 0) {
                            mAllGameList = new ArrayList<DetectionDate>();
                            for (int i = 0; i < dataList.size(); i++) {
                                JsonObject object = dataList.get(i).getAsJsonObject();
                                if (object == null) {
                                    continue;
                                }
                                String date = object.get("date").getAsString();
                                String unique_id = object.get("unique_id").getAsString();
                                long time = 0;
                                try {
                                    // If parsing fails, time stays 0 and the entry is kept unless
                                    // mLastDetecionTime is also 0.
                                    time = formatter.parse(date).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Skip the detection that is already being shown
                                if (mLastDetecionTime == time) {
                                    continue;
                                }
                                DetectionDate g = new DetectionDate();
                                g.date = date;
                                g.id = unique_id;
                                // The preselected index is matched against raw response positions
                                // shifted by one. With mSelected 0, the element at dataList index
                                // 1 is flagged, and skipped entries still count toward i.
                                if (mSelected == i - 1) {
                                    g.isSelected = true;
                                } else {
                                    g.isSelected = false;
                                }

                                mAllGameList.add(g);
                            }
                            // Binding happens once, after the loop, so the adapter sees the
                            // finished list.
                            updateGameListByFilter();
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        // Of all error results, only the not-logged-in one is shown to the user,
                        // as a short toast.
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionDateListActivity.this, DetectionDateListActivity.this.getText(R.string.dialog_message_token_invalid),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A transport failure is only logged, so adapt stays null and closing the screen
                // returns index -1.
                t.printStackTrace();
            }
        });
    }

    /**
     * Same envelope as the provider list, but with report/productReportList and a content object
     * naming a product id read from preferences. It asks for page 0 with a page size of 100.
     */
    public void initReportDataCharderList() {
        GyroApi aocApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String language = "";
        final String currentLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (currentLanguage) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
                break;
        }
        app.addProperty("language_id", language);
        app.addProperty("unique_id", Prefs.getPreference(DetectionDateListActivity.this, "KEY_REGIST_UNIQUE_ID"));
        JsonObject request = new JsonObject();
        request.addProperty("category", "report");
        request.addProperty("action", "productReportList");
        JsonObject content = new JsonObject();
        content.addProperty("product_unique_id", Prefs.getPreference(DetectionDateListActivity.this, "KEY_REPORT_CHADER_MA601_ID"));
        content.addProperty("page_size", 100);
        content.addProperty("page_index", 0);
        request.add("content", content);
        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());
        JsonObject root = new JsonObject();
        root.add("app", app);
        root.add("login", login);
        root.add("request", request);
        aocApi.identityApi(root).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {

                    int result = gyroResponse.getResult();
                    JsonArray dataList;
                    if (result == Results.OK) {
                        dataList = gyroResponse.getContent().getAsJsonArray();
                        if (dataList != null && dataList.size() > 0) {
                            mAllGameList = new ArrayList<DetectionDate>();
                            for (int i = 0; i < dataList.size(); i++) {
                                // Each element is a bare timestamp string rather than an object,
                                // so these DetectionDate entries have no id.
                                String date = dataList.get(i).getAsString();
                                long time = 0;
                                try {
                                    // Parsed with the full timestamp pattern, so mLastDetecionTime
                                    // must match to the second for the entry to be skipped.
                                    time = TIME_FORMATTER.parse(date).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Skip the detection that is already being shown
                                if (mLastDetecionTime == time) {
                                    continue;
                                }
                                DetectionDate g = new DetectionDate();
                                g.date = date;
                                // Same shifted match as the provider list: mSelected k flags the
                                // response element at index k + 1.
                                if (mSelected == i - 1) {
                                    g.isSelected = true;
                                } else {
                                    g.isSelected = false;
                                }
                                mAllGameList.add(g);
                            }
                            updateGameListByFilter();
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionDateListActivity.this, DetectionDateListActivity.this.getText(R.string.dialog_message_token_invalid),
                                    Toast.LENGTH_SHORT).show();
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

    public void initReportDataProductList(String unique_id) {
        GyroApi aocApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String language = "";
        final String currentLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (currentLanguage) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
                break;
        }
        app.addProperty("language_id", language);
        app.addProperty("unique_id", Prefs.getPreference(DetectionDateListActivity.this, "KEY_REGIST_UNIQUE_ID"));
        JsonObject request = new JsonObject();
        request.addProperty("category", "report");
        request.addProperty("action", "serviceProviderProductList");
        JsonObject content = new JsonObject();
        content.addProperty("service_provider_unique_id", unique_id);
        request.add("content", content);
        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());
        JsonObject root = new JsonObject();
        root.add("app", app);
        root.add("login", login);
        root.add("request", request);

        aocApi.identityApi(root).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {

                    int result = gyroResponse.getResult();
                    JsonArray dataList;
                    if (result == Results.OK) {
                        dataList = gyroResponse.getContent().getAsJsonArray();
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                JsonObject object = dataList.get(0).getAsJsonObject();
                                if (object == null) {
                                    continue;
                                }
                                break;
                            }
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionDateListActivity.this, DetectionDateListActivity.this.getText(R.string.dialog_message_token_invalid),
                                    Toast.LENGTH_SHORT).show();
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

    @Override
    public void onBackPressed() {
        // Does the same as the cancel view and finishes directly, so the back press also returns
        // RESULT_OK with the current selection.
        mSelected = adapt != null ? adapt.getSelectedItem() : -1;
        Bundle b = new Bundle();
        b.putInt(TAG_RECORD_TYPE, mSelected);
        if (mSelected != -1) {
            b.putString("TAG_COMPARE_DATETAG_COMPARE_DATE", mAllGameList.get(mSelected).date);
            b.putString("TAG_COMPARE_DATETAG_COMPARE_ID", mAllGameList.get(mSelected).id);
        }
        Intent data = getIntent();
        data.putExtra(BUNDLE_RECORD, b);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * One selectable row. date is the text shown and returned, id is filled only from the provider
     * list, and isSelected is set here on load and toggled by the adapter on tap.
     */
    public class DetectionDate {
        public String date;
        public String id;
        public boolean isSelected = false;
    }

    @Override
    public void onDismiss(ViewGroup viewGroup, int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
        }
    }
}
