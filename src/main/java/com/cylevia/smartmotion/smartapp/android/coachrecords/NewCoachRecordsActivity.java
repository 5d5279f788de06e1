/*
 * Loads record history from the server fifteen records at a time and shows it in a multi-choice
 * list. updateGameList builds each request from mCurrentIndex. Its callback builds the adapter on
 * the first non-empty page, or appends later pages to the same mShowGameList that the adapter
 * reads. Scrolling near the end of what is loaded calls updateGameList again, and
 * mLastItemDatetime keeps a repeated page from being appended twice. The edit button toggles
 * isEditting, which the adapter mirrors through setEditting; leaving edit mode runs deleteRecords2
 * on the checked rows before their checks are cleared.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroRecordData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCoachRecordsActivity extends Activity {
    /**
     * Delay in milliseconds that the swing-in animation waits before the first rows animate.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    private int downloadCount = 0;
    /**
     * True while the list is in selection mode; the adapter keeps its own copy, so each change
     * here is followed by setEditting and notifyDataSetChanged.
     */
    private boolean isEditting = false;

    private SharedAccount mAccount = null;
    /**
     * Null until the first non-empty page arrives; from then on the same list object is shared
     * with adapt, so later pages are added to it in place.
     */
    List<GyroRecordData> mShowGameList;
    private ProgressBar prbLoading;

    private ListView mListView;
    private TextView imvCancel;
    private TextView txvEdit;

    /**
     * Created only by updateGameListByFilter on the first non-empty page, so it stays null until
     * records arrive.
     */
    private NewCoachRecordsAdapter adapt;

    /**
     * Number of records loaded so far; it sets the next page index, and while it is zero the
     * scroll listener fetches nothing.
     */
    private int mCurrentIndex = 0;

    /**
     * Datetime of the last loaded record, compared with the last record of each new page so that a
     * page already appended is dropped.
     */
    private String mLastItemDatetime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_records);

        // Supplies the session id and token placed in the login part of both kinds of request sent
        // here.
        mAccount = new SharedAccount();

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode this button closes the screen; inside it, it leaves edit mode
                // without deleting, restores the back icon and clears every check.
                if (isEditting == false) {
                    finish();
                } else {
                    isEditting = false;
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText("");
                    imvCancel.setBackgroundResource(R.drawable.icon_back);
                    adapt.setEditting(isEditting);

                    for (int i = 0; i < mShowGameList.size(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                }
            }
        });

        txvEdit = (TextView) findViewById(R.id.txvEdit);
        txvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has loaded yet, so there is nothing to edit and adapt would be null
                // below.
                if (adapt == null) {
                    return;
                }
                isEditting = !isEditting;

                // Entering edit mode turns this button into the delete action and the back button
                // into cancel.
                if (isEditting) {
                    txvEdit.setText(R.string.delete);
                    imvCancel.setText(R.string.action_cancel);
                    imvCancel.setBackgroundResource(0);
                    adapt.setEditting(isEditting);

                    for (int i = 0; i < mShowGameList.size(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                } else {
                    // deleteRecords2 reads which rows are checked, so it must run before the loop
                    // below clears them.
                    deleteRecords2();
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText("");
                    imvCancel.setBackgroundResource(R.drawable.icon_back);
                    adapt.setEditting(isEditting);
                }

                // Runs for both branches, so no row is left checked whichever way the mode
                // changed.
                for (int i = 0; i < mShowGameList.size(); i++) {
                    mListView.setItemChecked(i, false);
                }
                adapt.notifyDataSetChanged();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Load the next page when scrolling close to the end of the loaded records
                if ((firstVisibleItem + 11) >= mCurrentIndex &&
                        mCurrentIndex > 0) {
                    // onScroll fires on every scroll step, so the same page can be requested more
                    // than once; the datetime check in the callback keeps duplicates out. Example:
                    // with 15 loaded and the first visible row at 4, 4 + 11 = 15 reaches
                    // mCurrentIndex and page 1 is fetched.
                    updateGameList();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });


        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // The response callback hides this for any reply that arrives, whether the result is ok or
        // not.
        prbLoading.setVisibility(View.VISIBLE);

        // First load: mCurrentIndex is 0, so page 0 is requested.
        updateGameList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a message with app, login and request parts and enqueues it. The callback alone
     * changes mShowGameList, mCurrentIndex and mLastItemDatetime.
     */
    private void updateGameList() {
        GyroApi apiService =
                AppController.getInstance().getRetrofit().create(GyroApi.class);


        JsonObject appObj = new JsonObject();
        appObj.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appObj.addProperty("platform_type", 2);
        appObj.addProperty("version_name", AppController.getInstance().getVersionName());
        appObj.addProperty("version_code", AppController.getInstance().getVersionCode());
        String strLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // Matches language and country, a script ignored, so only zh_CN and zh_TW get their own
        // id. Every other locale gets the default.
        switch (strLanguage) {
            case "zh_CN":
                appObj.addProperty("language_id", "2052");
                break;

            case "zh_TW":
                appObj.addProperty("language_id", "1028");
                break;

            default:
                appObj.addProperty("language_id", "1033");
                break;
        }
        appObj.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));


        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("category", "user");
        requestObj.addProperty("action", "userActivitySelfTestContentHistoryList");


        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("item_type", 0);
        contentObj.addProperty("page_size", 15);
        // Page number comes from the count already loaded: 30 records give page 2. If a page came
        // back short, say 20 loaded, 20 / 15 = 1 asks for page 1 again, and the callback ignores
        // it because its last datetime matches.
        contentObj.addProperty("page_index", mCurrentIndex / 15);
        requestObj.add("content", contentObj);


        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("session_id", mAccount.getServiceSSOId());
        loginObj.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject msgObj = new JsonObject();
        msgObj.add("app", appObj);
        msgObj.add("login", loginObj);
        msgObj.add("request", requestObj);

        Call<GyroResponse> getGameList = apiService.identityApi(msgObj);
        getGameList.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                prbLoading.setVisibility(View.GONE);

                GyroResponse ret = response.body();
                if (ret == null) {
                    return;
                }
                int result = ret.getResult();
                if (result == Results.OK) {
                    JsonArray arr = ret.getContent().getAsJsonArray();
                    if (arr == null) {
                        return;
                    }
                    // Gson needs a TypeToken to keep the GyroRecordData element type of the
                    // generic list.
                    Type type = new TypeToken<List<GyroRecordData>>() {
                    }.getType();
                    List<GyroRecordData> dataList = new Gson().fromJson(arr, type);
                    // First page: the fetched list itself becomes mShowGameList and the adapter is
                    // built on it. An empty first page leaves mCurrentIndex at zero, so the scroll
                    // listener stays idle.
                    if (mShowGameList == null || mShowGameList.size() == 0) {
                        if (dataList != null && dataList.size() > 0) {
                            mShowGameList = dataList;
                            updateGameListByFilter();

                            mCurrentIndex = mShowGameList.size();
                            mLastItemDatetime = mShowGameList.get(mShowGameList.size() - 1).getItem_datetime();
                        }
                    } else {
                        if (dataList != null && dataList.size() > 0) {
                            String returnItemDatetime = dataList.get(dataList.size() - 1).getItem_datetime();
                            // A page whose last datetime equals the last one held is taken as
                            // already shown and is dropped.
                            if (!mLastItemDatetime.equals(returnItemDatetime)) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    // mCurrentIndex equals the list size here, so inserting at
                                    // mCurrentIndex + i appends the page in order.
                                    mShowGameList.add(mCurrentIndex + i, dataList.get(i));
                                }
                                mCurrentIndex = mShowGameList.size();
                                mLastItemDatetime = mShowGameList.get(mShowGameList.size() - 1).getItem_datetime();

                                // The adapter reads this same list, so a refresh is enough and no
                                // new adapter is built.
                                adapt.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    Utility.getErrMessage(result, null);

                    // Only a not-logged-in result gets a toast; other results go no further than
                    // getErrMessage.
                    if (result == Results.Error_UserNotLoggedIn) {
                        Toast.makeText(NewCoachRecordsActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void deleteRecords() {
        String accountStr = mAccount.getAESAccount();
        accountStr = accountStr.replaceAll("@", "%40");
        // The dot is escaped because replaceAll takes a regex, and a bare "." would match every
        // character.
        accountStr = accountStr.replaceAll("\\.", "_");
        mListView.getCount();
        int i = 0;
        for (int k = 0; k < mShowGameList.size(); k++) {
            GyroRecordData gridItem = mShowGameList.get(k);
            if (mListView.isItemChecked(i)) {
                k--;
                adapt.notifyDataSetChanged();
            }
            i++;
        }
    }

    /**
     * For each checked row, enqueues one request with app and login parts and an empty parameters
     * object; the replies are only checked for a non-ok result.
     */
    private void deleteRecords2() {
        mListView.getCount();
        int i = 0;
        // Row index i and list index k step together, but on a checked row k is stepped back, so k
        // stays put while i moves on to the next row.
        for (int k = 0; k < mShowGameList.size(); k++) {
            GyroRecordData gridItem = mShowGameList.get(k);
            if (mListView.isItemChecked(i)) {
                GyroApi apiService = AppController.getInstance().getRetrofit().create(GyroApi.class);
                JsonObject appObj = new JsonObject();

                String strLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                switch (strLanguage) {
                    case "zh_CN":
                        appObj.addProperty("language_id", "2052");
                        break;
                    case "zh_TW":
                        appObj.addProperty("language_id", "1028");
                        break;
                    default:
                        appObj.addProperty("language_id", "1033");
                        break;
                }
                appObj.addProperty("bundle_id", getApplicationContext().getPackageName());
                appObj.addProperty("platform_type", 1);

                JsonObject loginObj = new JsonObject();
                loginObj.addProperty("session_id", mAccount.getServiceSSOId());
                loginObj.addProperty("session_token", mAccount.getServiceSSOToken());

                JsonObject permisionObj = new JsonObject();

                JsonObject msgObj = new JsonObject();
                msgObj.add("app", appObj);
                msgObj.add("login", loginObj);
                msgObj.add("parameters", permisionObj);

                Call<GyroResponse> getGameList = apiService.coachRecordsApi("reqeustDeleteCoachShareFile", msgObj);
                getGameList.enqueue(new Callback<GyroResponse>() {
                    @Override
                    public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                        GyroResponse ret = response.body();
                        if (ret == null) {
                            return;
                        }
                        int result = ret.getResult();
                        if (result != Results.OK) {
                            Utility.getErrMessage(result, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GyroResponse> call, Throwable t) {
                        Log.e("", "error");
                    }
                });
                k--;
                adapt.notifyDataSetChanged();
            }
            i++;
        }
    }

    /**
     * Wraps a new adapter over mShowGameList in the swing-in animation adapter and installs it on
     * the list view. Any later call would replace adapt with a fresh one whose edit flag starts
     * false.
     */
    private void updateGameListByFilter() {
        adapt = new NewCoachRecordsAdapter(this, R.layout.listitem_game_center, mShowGameList);
        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapt);
        animAdapter.setAbsListView(mListView);

        animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();
    }
}
