/*
 * Lists coach-record files shared with the user on the server and lets the user select rows and
 * delete them there. onCreate shows a spinner and calls updateGameList. The reply is parsed into
 * mShowGameList and wrapped in a new adapter. Then each item gets a start time parsed from its
 * update datetime and a preview download, whose callback fills in the preview and refreshes the
 * list. The edit button toggles a selection mode: the second tap sends one delete request per
 * checked row through deleteRecords2, and the cancel button leaves selection mode or closes the
 * activity. isEditting, mShowGameList and adapt are the state these handlers share.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachRecords2Activity extends Activity {
    private final static int INITIAL_DELAY_MILLIS = 300;
    /**
     * Null until the first successful list reply; the edit handler checks for that before touching
     * it.
     */
    List<GyroCoachRecordData> mShowGameList;
    private TextView imvCancel;
    private ListView mListView;
    private ProgressBar prbLoading;
    private int downloadCount = 0;
    /**
     * True while rows can be checked for deletion; both buttons read it to decide what a tap
     * means.
     */
    private boolean isEditting = false;
    private TextView txvEdit;
    private SharedAccount mAccount = null;

    private CoachRecordsAdapter adapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_records);
        // Supplies the session id and token for the list request and for every preview download.
        mAccount = new SharedAccount();
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //imvCancel
                if (!isEditting) {
                    finish();
                } else {
                    isEditting = false;
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                    // Unchecks every row so a selection does not carry into the next edit session.
                    // The else branch needs no null check, because edit mode can only be entered
                    // once the guard in the edit handler has passed.
                    for (int i = 0; i < mShowGameList.size(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                }
            }
        });
        txvEdit = (TextView) findViewById(R.id.txvEdit);
        // Returns at once until a list reply has built the adapter and list, so nothing can be
        // edited before data exists or after a failed load. The first tap enters selection mode; a
        // tap while selecting deletes the checked rows and leaves that mode.
        txvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //txvEdit
                if (adapt == null || mShowGameList == null) {
                    return;
                }
                isEditting = !isEditting;
                if (isEditting) {
                    txvEdit.setText(R.string.delete);
                    imvCancel.setText(R.string.action_cancel);
                    adapt.setEditting(isEditting);
                    for (int i = 0; i < mShowGameList.size(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                } else {
                    // Reads the checked rows, so it has to run before the loop below clears them.
                    deleteRecords2();
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                }
                // Reached from both branches, so all checks are cleared whether editing began or
                // ended.
                for (int i = 0; i < mShowGameList.size(); i++) {
                    mListView.setItemChecked(i, false);
                }
                adapt.notifyDataSetChanged();
            }
        });
        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        // Multiple choice mode lets isItemChecked track several rows at once for deletion.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // Stays visible until onResponse or onFailure hides it.
        prbLoading.setVisibility(View.VISIBLE);
        updateGameList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the "app" and "login" blocks under the action name given as the first argument to
     * coachRecordsApi, with no request or parameters block.
     */
    private void updateGameList() {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject appObj = new JsonObject();
        String localTag = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (localTag) {
            case "zh_CN":
                appObj.addProperty("language_id", "2052");
                break;
            case "zh_TW":
                appObj.addProperty("language_id", "1028");
                break;
            default:
                appObj.addProperty("language_id", "1033");
        }
        // bundle_id here is the package name, read from the application context.
        appObj.addProperty("bundle_id", getApplicationContext().getPackageName());
        appObj.addProperty("platform_type", 1);

        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("session_id", mAccount.getServiceSSOId());
        loginObj.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject mainObj = new JsonObject();
        mainObj.add("app", appObj);
        mainObj.add("login", loginObj);

        api.coachRecordsApi("reqeustGetCoachShareFileList", mainObj).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Hidden first, so the spinner goes away for any reply, including a null body or
                // an error result.
                prbLoading.setVisibility(View.GONE);
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        // The list is read from getData_content, not getContent as in the
                        // class-list call.
                        JsonArray coachRecordsContent = gyroResponse.getData_content().getAsJsonArray();
                        if (coachRecordsContent != null) {
                            Type type = new TypeToken<List<GyroCoachRecordData>>() {
                            }.getType();
                            //解析
                            mShowGameList = new Gson().fromJson(coachRecordsContent, type);
                            // The adapter is built before timestamps are parsed and previews
                            // requested. The items are changed in place afterwards, so later
                            // notifyDataSetChanged calls show the changes, and adapt already
                            // exists when any preview callback runs.
                            updateGameListByFilter();
                            int index = 0;
                            for (GyroCoachRecordData item : mShowGameList) {
                                //转换startTime//
                                String update = item.getItem_update_datetime();
                                // Parsed in the device's default time zone. An update string that
                                // fails to parse leaves the item's start time unchanged.
                                SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date date = format0.parse(update);
                                    item.setStartTime(date.getTime());
                                } catch (ParseException ex) {

                                }
                                mShowGameList.set(index, item);
                                // The preview is set on the item captured here, so it lands on
                                // its own row even if the list is shortened before it arrives.
                                final GyroCoachRecordData previewItem = item;
                                // One download is started per row, and the callbacks can arrive in
                                // any order; index is the row position at the time of the request.
                                Utility.imagePreviewDownload(AppController.getInstance(), index, item.getUnique_id(), mAccount.getServiceSSOId(), mAccount.getServiceSSOToken(), new Utility.PicFinishedCallback2() {
                                    @Override
                                    public void finishedCallback(int index, String tempStr) {
                                        // The captured item is used, not the index handed back.
                                        previewItem.setItem_preview_data(tempStr);
                                        // Redraws the list so the row shows its newly set preview.
                                        adapt.notifyDataSetChanged();
                                    }
                                });
                                index += 1;
                            }
                        }
                    } else {
                        // With a non-OK result no adapter is built, so adapt stays null and the
                        // edit button stays inert.
                        Utility.getErrMessage(result, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // After a failure the list stays empty and, with adapt null, edit mode cannot be
                // entered.
                t.printStackTrace();
                prbLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes each checked record from the Firebase node "gyrocoach_record/<account>/<start time>"
     * and from the adapter, decrementing i after each removal so slot i is read again.
     */
    private void deleteRecords() {
        int indexOfValue = 0;
        // The account string has "@" replaced by "%40" and each "." by "_", since Firebase keys
        // may not contain "."; for example "a.b@c" becomes "a_b%40c".
        String mAccountEmail = new SharedAccount().getAESAccount().replaceAll("@", "%40").replaceAll("\\.", "_");
        int itemCount = mListView.getCount();
        for (int i = 0; i < mShowGameList.size(); i++) {
            GyroCoachRecordData item = mShowGameList.get(i);
            if (mListView.isItemChecked(indexOfValue)) {
                FirebaseDatabase.getInstance().getReference().child("gyrocoach_record/" + mAccountEmail + "/" + item.getStartTime()).removeValue();
                adapt.remove(item);
                i--;
                adapt.notifyDataSetChanged();
            }
            indexOfValue += 1;
        }
    }

    /**
     * For each checked row, sends a delete request carrying the file's unique id as
     * "file_unique_id". The row is removed from the adapter straight away, without waiting for the
     * reply; i is then decremented so slot i is read again.
     */
    private void deleteRecords2() {
        int indexOfValue = 0;
        // A fresh SharedAccount supplies the same session credentials as mAccount.
        SharedAccount account = new SharedAccount();
        int itemCount = mListView.getCount();
        for (int i = 0; i < mShowGameList.size(); i++) {
            GyroCoachRecordData item = mShowGameList.get(i);
            if (mListView.isItemChecked(indexOfValue)) {
                GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

                JsonObject appObj = new JsonObject();

                String localTag = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                switch (localTag) {
                    case "zh_CN":
                        appObj.addProperty("language_id", "2052");
                        break;
                    case "zh_TW":
                        appObj.addProperty("language_id", "1028");
                        break;
                    default:
                        appObj.addProperty("language_id", "1033");
                }
                appObj.addProperty("bundle_id", getApplicationContext().getPackageName());
                appObj.addProperty("platform_type", 1);

                JsonObject loginObj = new JsonObject();
                loginObj.addProperty("session_id", account.getServiceSSOId());
                loginObj.addProperty("session_token", account.getServiceSSOToken());

                JsonObject paramsObj = new JsonObject();
                paramsObj.addProperty("file_unique_id", item.getUnique_id());
                JsonObject mainObj = new JsonObject();
                mainObj.add("app", appObj);
                mainObj.add("login", loginObj);
                mainObj.add("parameters", paramsObj);

                // The reply only reports a non-OK result through getErrMessage; the row is already
                // gone from the list whatever it says.
                api.coachRecordsApi("reqeustDeleteCoachShareFile", mainObj).enqueue(new Callback<GyroResponse>() {
                    @Override
                    public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                        GyroResponse gyroResponse = response.body();
                        if (gyroResponse != null) {
                            int result = gyroResponse.getResult();
                            if (result != Results.OK) {
                                Utility.getErrMessage(result, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GyroResponse> call, Throwable t) {
                        // A failed call is only logged, and the row stays removed from the list.
                        Log.e("", "error");
                    }
                });
                adapt.remove(item);
                i--;
                adapt.notifyDataSetChanged();
            }
            indexOfValue += 1;
        }
    }

    /**
     * Wraps mShowGameList in a new adapter. setAbsListView runs before getViewAnimator, which
     * returns the animator it sets up.
     */
    private void updateGameListByFilter() {
        adapt = new CoachRecordsAdapter(this, R.layout.listitem_game_center, mShowGameList);
        SwingBottomInAnimationAdapter animAdapt = new SwingBottomInAnimationAdapter(adapt);
        animAdapt.setAbsListView(mListView);

        animAdapt.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(animAdapt);

        animAdapt.notifyDataSetChanged();
    }

}
